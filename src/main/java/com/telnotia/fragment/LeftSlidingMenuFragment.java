/*
 * Builds the left sliding-menu panel and turns taps on its entries into content swaps, share and
 * view intents, logout or exit. onCreateView publishes each entry layout and the user-name label
 * in static fields and configures the activity-wide SlidingMenu from SlidingActivityHelper. It
 * shows either the login or the logout entry according to the login flag in Prefrence. Other
 * screens reach those statics directly, as AboutusFragment does to move the selection highlight,
 * and the static Change_login reapplies the login-dependent display without an instance. New
 * content fragments are handed to Main_Activiti.switchContent.
 */
package com.telnotia.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;
import com.telnotia.services.Constant_service;
import com.telnotia.shared.Prefrence;

import netd.com.khaone.Main_Activiti;
import netd.com.khaone.R;

public class LeftSlidingMenuFragment extends Fragment implements
		OnClickListener {

	protected SlidingMenu slidingMenu;
	/**
	 * These are static so other fragments and Change_login can reach them; they point at the most
	 * recently created menu view and stay null until onCreateView has run.
	 */
	public static View homeBtnLayout, shareBtnLayout, ratBtnLayout,
			loginBtnLayout, logoutBtnLayout, aboutBtnLayout,ExitBtnLayout;

	private static TextView txt_usrname;

	static Prefrence Shard;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.main_left_fragment, container,
				false);
		Shard = new Prefrence(getActivity());

		txt_usrname = (TextView) view.findViewById(R.id.nickNameTextView);
		homeBtnLayout = view.findViewById(R.id.homeBtnLayout);
		homeBtnLayout.setOnClickListener(this);

		shareBtnLayout = view.findViewById(R.id.shareBtnLayout);
		shareBtnLayout.setOnClickListener(this);
		ratBtnLayout = view.findViewById(R.id.rateBtnLayout);
		ratBtnLayout.setOnClickListener(this);
		loginBtnLayout = view.findViewById(R.id.loginBtnLayout);
		loginBtnLayout.setOnClickListener(this);
		logoutBtnLayout = view.findViewById(R.id.logoutBtnLayout);
		logoutBtnLayout.setOnClickListener(this);
		aboutBtnLayout = view.findViewById(R.id.aboutusBtnLayout);
		aboutBtnLayout.setOnClickListener(this);
		ExitBtnLayout= view.findViewById(R.id.exitBtnLayout);
		ExitBtnLayout.setOnClickListener(this);
		
		// Home starts selected, so a first tap on Home only toggles the menu.
		homeBtnLayout.setSelected(true);
		

		slidingMenu = SlidingActivityHelper.mSlidingMenu;
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowDrawable(R.drawable.left_shadow);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.right_shadow);
		slidingMenu.setFadeEnabled(true);
		slidingMenu.setBehindScrollScale(0.333f);

		// When logged in, the stored user name shows and only the logout entry is visible;
		// otherwise the label reads Guest User and only the login entry is visible.
		txt_usrname.setText(Shard.get_islogin() ? Shard.get_userName()
				: "Guest User");
		loginBtnLayout.setVisibility(Shard.get_islogin() ? View.GONE
				: View.VISIBLE);
		logoutBtnLayout.setVisibility(Shard.get_islogin() ? View.VISIBLE
				: View.GONE);

		return view;
	}

	/**
	 * Home and Login swap content only when their entry is not already selected, and otherwise
	 * just toggle the menu. About always creates a new AboutusFragment, whose initSlidingMenu then
	 * moves the highlight. Share, rate, logout and exit act at once without a content swap.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		Fragment newContent = null;
		Fragment aboutusfragment = null;
		switch (v.getId()) {

		case R.id.homeBtnLayout:

			if (!homeBtnLayout.isSelected()) {
				newContent = new Theater_Fragment();
				homeBtnLayout.setSelected(true);
				loginBtnLayout.setSelected(false);
				logoutBtnLayout.setSelected(false);
				ratBtnLayout.setSelected(false);
				shareBtnLayout.setSelected(false);
			} else
				slidingMenu.toggle();

			break;

		case R.id.shareBtnLayout:
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			// Constant_service.app_link serves both as the shared text and, for rate, as the
			// address opened.
			sharingIntent.putExtra(Intent.EXTRA_TEXT, Constant_service.app_link);
			startActivity(Intent.createChooser(sharingIntent, "Share Your App Link"));
			break;

		case R.id.rateBtnLayout:
			String url = Constant_service.app_link;
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;

		case R.id.loginBtnLayout:
			if (!loginBtnLayout.isSelected()) {
				newContent = new LoginFragment();
				homeBtnLayout.setSelected(false);
				loginBtnLayout.setSelected(true);
				logoutBtnLayout.setSelected(false);
				ratBtnLayout.setSelected(false);
				shareBtnLayout.setSelected(false);
			} else
				slidingMenu.toggle();
		
			break;

		case R.id.logoutBtnLayout:
			// Clears the stored id, login flag and token and ends the Facebook SDK login. It then
			// starts a new Main_Activiti and finishes this one, so the next menu is built from the
			// cleared state.
			Shard.set_login("", false);
			Shard.set_tocken("");

			LoginManager.getInstance().logOut();

			startActivity(new Intent(getActivity(), Main_Activiti.class));
			getActivity().finish();

			break;

		case R.id.aboutusBtnLayout:
				aboutusfragment = new AboutusFragment();
			break;
			
		case R.id.exitBtnLayout:
			getActivity().finish();
		break;
		}

		if (newContent != null)
			switchFragment(newContent);
		if (aboutusfragment != null)
			switchFragment(aboutusfragment);
	}

	// the meat of switching the above fragment
	private void switchFragment(Fragment fragment) {
		// Returns quietly when detached; otherwise the host must be Main_Activiti or the cast
		// throws ClassCastException.
		if (getActivity() == null)
			return;

		Main_Activiti obj = (Main_Activiti) getActivity();
		obj.switchContent(fragment);

	}

	
	/**
	 * Requires onCreateView to have run at least once, since it uses the static label, layouts and
	 * Prefrence set there.
	 */
	public static void Change_login() {

		txt_usrname.setText(Shard.get_islogin() ? Shard.get_userName()
				: "Guest User");
		loginBtnLayout.setVisibility(Shard.get_islogin() ? View.GONE
				: View.VISIBLE);
		logoutBtnLayout.setVisibility(Shard.get_islogin() ? View.VISIBLE
				: View.GONE);

	}
}
