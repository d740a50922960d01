/*
 * Stand-in for Facebook's SDK, the client of a sign-in service that can't be reached here. The log-in button: a tap ends in the registered callback's
 * onSuccess while an account is signed in, and in onCancel while none is.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Log in with Facebook");
	}

	public void setReadPermissions(List<String> permissions) {
	}

	public void setFragment(Fragment fragment) {
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccessToken accessToken = AccessToken.getCurrentAccessToken();
				if (accessToken == null) {
					callback.onCancel();
				} else {
					callback.onSuccess(new LoginResult(accessToken));
				}
			}
		});
	}
}
