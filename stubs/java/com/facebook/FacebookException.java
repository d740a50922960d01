/*
 * Stand-in for Facebook's SDK, the client of a sign-in service that can't be reached here. A failed log in.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
