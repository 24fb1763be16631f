/*
 * Final class whose only constructor is private, so it cannot be instantiated from outside.
 */
package com.lorsano.serverside;

final class ServerUtils {
	private ServerUtils() {
	}

}
