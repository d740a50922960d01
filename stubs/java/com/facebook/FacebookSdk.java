/*
 * Stand-in for Facebook's SDK, the client of a sign-in service that can't be reached here. Nothing needs setting up.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	public static void sdkInitialize(Context applicationContext) {
	}
}
