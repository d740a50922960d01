/*
 * Stand-in for Facebook's SDK, the client of a sign-in service that can't be reached here. The stand-in's log in ends at the tap, with no activity
 * result to hand on, so onActivityResult has nothing to take.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
