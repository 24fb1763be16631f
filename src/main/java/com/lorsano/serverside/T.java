/*
 * Public class with an explicit no-argument constructor and a `main` method whose body is empty.
 */
package com.lorsano.serverside;

public class T {

	public T() {
		super();
	}

	public static void main(final String[] args) {
	}

}
