/*
 * Stand-in for Facebook's SDK, the client of a sign-in service that can't be reached here. The signed-in account: a test's own call to setCurrentAccessToken signs one in, with its
 * profile (name, email, gender); until then none is.
 */
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {

	private static AccessToken current;

	final JSONObject profile;

	public AccessToken(JSONObject profile) {
		this.profile = profile;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}
}
