/*
 * Stand-in for the SlidingMenu library (see SlidingMenu): makes an activity's SlidingMenu and
 * keeps the latest one in the static mSlidingMenu, where the app's fragments read their host's menu.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivityHelper {

	public static SlidingMenu mSlidingMenu;

	private final SlidingMenu mMenu;

	public SlidingActivityHelper(Activity activity) {
		mMenu = new SlidingMenu(activity);
		mSlidingMenu = mMenu;
	}

	public SlidingMenu getSlidingMenu() {
		return mMenu;
	}

	public void setBehindContentView(View view) {
		mMenu.setMenu(view);
	}

	/** The stand-in slides only the content, so the action bar never slides. */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
	}

	public void toggle() {
		mMenu.toggle();
	}

	public void showContent() {
		mMenu.showContent();
	}

	public void showMenu() {
		mMenu.showMenu();
	}

	public void showSecondaryMenu() {
		mMenu.showSecondaryMenu();
	}
}
