/*
 * Stand-in for Facebook's SDK, the client of a sign-in service that can't be reached here. A successful log in.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

	private final AccessToken accessToken;

	public LoginResult(AccessToken accessToken) {
		this.accessToken = accessToken;
	}
}
