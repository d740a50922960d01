/*
 * Runs the app's main screen on top of the parent's left sliding menu. It goes full screen, sets
 * its layout and starts the Facebook SDK. On API levels above 10 it then builds a custom action
 * bar, adds a right-hand secondary menu and shows the theater fragment in the content frame; older
 * devices get a toast and the activity finishes. switchContent and changeFragment are the public
 * ways to swap what fills a container, and changeFragment also trims or grows the fragment back
 * stack.
 */
package netd.com.khaone;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.telnotia.fragment.RightSlidingMenuFragment;
import com.telnotia.fragment.Theater_Fragment;

public class Main_Activiti extends BaseActitivy {
	Activity activity;
	Context contex;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onCreate(Bundle savedInstanceState) {
		// Must run first, because the parent's onCreate assigns slidingMenu, which initSlidingMenu
		// and the menu button both use.
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		
		
		setContentView(R.layout.activity_main);
		FacebookSdk.sdkInitialize(getApplicationContext());
		
		// API 11 or higher is needed because setActtionBar calls getActionBar. contex must be set
		// before that call, since the inflater is taken from it.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
			activity = this;
		contex = this;
	
		setActtionBar();
		initSlidingMenu();
		Fragment theater_fragment = new Theater_Fragment();

		switchContent(theater_fragment);
		}else{
			Toast.makeText(this, "Sorry,This App is not supported for your device version!", Toast.LENGTH_LONG).show();
			this.finish();
		}

	}

	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setActtionBar() {
		
		LayoutInflater mInflater = (LayoutInflater) contex
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = mInflater.inflate(R.layout.layout_menu_actionbar,
				null);

		TextView lbl_head = (TextView) rowView.findViewById(R.id.txttabtitle);
		lbl_head.setText("Select your theater");
		ActionBar actionBar = getActionBar();
		
			actionBar.setCustomView(rowView);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			Drawable d =this.getResources().getDrawable(R.drawable.backgroud);
			actionBar.setBackgroundDrawable(d);

			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayUseLogoEnabled(false);
			
    
			ImageButton btn_menu = (ImageButton) rowView
					.findViewById(R.id.imgbtnmenu);

			btn_menu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					slidingMenu.showMenu(true);
				}
			});

		} 

	/**
	 * Private, so it does not replace the parent's method of the same name: both run, and the
	 * parent's runs first during super.onCreate.
	 */
	private void initSlidingMenu() {

		FragmentTransaction mFragementTransaction = getSupportFragmentManager()
				.beginTransaction();

		Fragment rFrag = new RightSlidingMenuFragment();

		
		slidingMenu.setSecondaryMenu(R.layout.main_right_layout);
		mFragementTransaction.replace(R.id.main_right_layout, rFrag);
		mFragementTransaction.commit();

	}

	public void switchContent(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commit();
		// Closes any open menu so the new fragment is visible.
		getSlidingMenu().showContent();

	}

	public void changeFragment(String fragmentTag, int layoutId,
			Fragment frag, boolean addToBackStack) {

		FragmentManager fm = getSupportFragmentManager();
		// Without a back stack entry, old entries are cleared first: each popBackStack call asks
		// for one pop while the count is nonzero, so up to seven levels are unwound.
		if (!addToBackStack
				&& getSupportFragmentManager().getBackStackEntryCount() != 0) {
			this.popBackStack();
			this.popBackStack();
			this.popBackStack();
			this.popBackStack();
			this.popBackStack();
			this.popBackStack();
			this.popBackStack();
		}

		FragmentTransaction transaction = fm.beginTransaction();
		transaction
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

		transaction.replace(layoutId, frag, fragmentTag);

		if (addToBackStack) {
			// A null name adds an unnamed entry, which popBackStack removes one at a time.
			transaction.addToBackStack(null);
		}

		transaction.commit();

	}

	public void popBackStack() {

		if (getSupportFragmentManager().getBackStackEntryCount() != 0)
			
			getSupportFragmentManager().popBackStack();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("-onresume-", "call");
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// finish runs after super, so Back closes the activity even when super only popped a
		// fragment.
		finish();
	

		
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
