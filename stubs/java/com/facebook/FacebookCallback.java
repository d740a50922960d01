/*
 * Stand-in for Facebook's SDK, the client of a sign-in service that can't be reached here. How a log in ends.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
