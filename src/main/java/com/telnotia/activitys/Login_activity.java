package com.telnotia.activitys;

import android.os.Bundle;

import com.telnotia.fragment.LoginFragment;

import netd.com.khaone.BaseActitivy;
import netd.com.khaone.R;

/**
 * Hosts LoginFragment, with the side menu behind it, for a user sent to log in from another screen.
 */
public class Login_activity extends BaseActitivy {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new LoginFragment()).commit();
	}
}
