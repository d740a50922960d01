/*
 * Builds a sliding-menu activity: onCreate puts a left menu layout behind the content, fills it
 * with the left menu fragment, then styles the menu. Subclasses reach the configured menu through
 * the protected field after calling super.onCreate.
 */
package netd.com.khaone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.telnotia.fragment.LeftSlidingMenuFragment;

public class BaseActitivy extends SlidingFragmentActivity {
	private FragmentTransaction mFragementTransaction;
	/**
	 * Assigned only in initSlidingMenu, so it stays null until onCreate has run.
	 */
	protected SlidingMenu slidingMenu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setBehindContentView(R.layout.main_left_layout);
		mFragementTransaction = getSupportFragmentManager()
				.beginTransaction();

		Fragment lFrag = new LeftSlidingMenuFragment();

		mFragementTransaction.replace(R.id.main_left_layout, lFrag);
		mFragementTransaction.commit();
		initSlidingMenu();
	}

	private void initSlidingMenu() {
		// sliding menu
		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu
				.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// Together with the 0.333 scroll scale, the menu dims while it opens and moves at about a
		// third of the content's speed.
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowDrawable(R.drawable.left_shadow);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.right_shadow);
		slidingMenu.setFadeEnabled(true);
		slidingMenu.setBehindScrollScale(0.333f);

	}

}
