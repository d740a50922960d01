/*
 * Stand-in for the SlidingMenu library, which no registry serves in the form this app uses. A
 * FrameLayout that keeps a menu and a secondary menu behind the content: showing a menu slides the
 * content aside, leaving the behind offset of it in view, and makes that menu visible; showing the
 * content hides both menus. Shadows, fading and scroll scale are drawing effects and are not drawn.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;

	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout mMenu;
	private final FrameLayout mSecondaryMenu;
	private final FrameLayout mContent;
	private int mMode = LEFT;
	private int mBehindOffset;

	public SlidingMenu(Context context) {
		super(context);
		mMenu = new FrameLayout(context);
		mSecondaryMenu = new FrameLayout(context);
		mContent = new FrameLayout(context);
		addView(mMenu);
		addView(mSecondaryMenu);
		addView(mContent);
		showContent(false);
	}

	public void setContent(View view) {
		mContent.removeAllViews();
		mContent.addView(view);
	}

	public void setMenu(View view) {
		mMenu.removeAllViews();
		mMenu.addView(view);
	}

	public void setSecondaryMenu(int res) {
		mSecondaryMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, mSecondaryMenu, true);
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
	}

	public void setBehindOffsetRes(int res) {
		setBehindOffset(getResources().getDimensionPixelSize(res));
	}

	public void setFadeDegree(float degree) {
	}

	public void setFadeEnabled(boolean enabled) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowDrawable(int res) {
	}

	public void setSecondaryShadowDrawable(int res) {
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		show(mMenu, getWidth() - mBehindOffset);
	}

	public void showSecondaryMenu() {
		showSecondaryMenu(true);
	}

	/** In LEFT mode only the left menu opens. */
	public void showSecondaryMenu(boolean animate) {
		if (mMode != LEFT) {
			show(mSecondaryMenu, mBehindOffset - getWidth());
		}
	}

	public void showContent() {
		showContent(true);
	}

	public void showContent(boolean animate) {
		show(null, 0);
	}

	public void toggle() {
		toggle(true);
	}

	public void toggle(boolean animate) {
		if (isMenuShowing()) {
			showContent(animate);
		} else {
			showMenu(animate);
		}
	}

	public boolean isMenuShowing() {
		return mMenu.getVisibility() == VISIBLE || isSecondaryMenuShowing();
	}

	public boolean isSecondaryMenuShowing() {
		return mSecondaryMenu.getVisibility() == VISIBLE;
	}

	private void show(View menu, int contentShift) {
		mMenu.setVisibility(menu == mMenu ? VISIBLE : INVISIBLE);
		mSecondaryMenu.setVisibility(menu == mSecondaryMenu ? VISIBLE : INVISIBLE);
		mContent.setTranslationX(contentShift);
	}
}
