/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorsano.serverside;

public class VoteHandler {
}
