/*
 * Stand-in for Facebook's SDK, the client of a sign-in service that can't be reached here. Logging out forgets the signed-in account.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {

	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
