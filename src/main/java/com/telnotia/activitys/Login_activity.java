package com.telnotia.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.telnotia.fragment.LoginFragment;

import netd.com.khaone.R;

/**
 * Hosts LoginFragment for a user sent to log in from another screen. The side menu stays with
 * Main_Activiti, which is always open beneath this screen.
 */
public class Login_activity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new LoginFragment()).commit();
	}
}
