/*
 * Shows the About Us screen. onCreateView inflates the layout and wires its three policy text
 * links and three social icons to goToUrl, which hands each address to whatever app can view it.
 * Once the host activity exists, onActivityCreated configures the shared sliding menu and marks
 * only the About entry as selected in LeftSlidingMenuFragment. It then installs a custom action
 * bar whose menu button opens that menu. The class also carries login and registration handling:
 * onClick validates the form, builds a JSON body and sends it through Parse with uiHandler, and
 * handleEvent reads the reply by request code, saving the login in Prefrence and restarting
 * Main_Activiti on success. That flow needs initFragment, Handlar_call and pregress_dialog to have
 * run first, so that its views, handler and dialog exist.
 */
package com.telnotia.fragment;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;
import com.telnotia.constant.ConnectionDetector;
import com.telnotia.services.Constant_service;
import com.telnotia.services.Parse;
import com.telnotia.shared.Prefrence;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netd.com.khaone.Main_Activiti;
import netd.com.khaone.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutusFragment extends Fragment implements OnClickListener {

	/**
	 * Preferences wrapper that supplies the app id for request bodies and stores login state after
	 * a successful reply; it is assigned in initFragment.
	 */
	Prefrence Shared;
	ConnectionDetector connect;
	private LinearLayout loginLink = null, registerLink = null;
	/**
	 * These are public static so other code can reach the login and registration panels;
	 * initFragment looks them up in the activity's view tree, not in this fragment's view.
	 */
	public static LinearLayout loginLayout = null, registerLayout = null;
	SlidingMenu slidingMenu;
	// *************************Progress Dialog
	ProgressDialog progress;

	private TextView

	re_activate_ac = null,

	forgotPassword = null;

	private Button

	loginBtn = null;

	private EditText

	userName = null,

	password = null;
	/**
	 * Receives Parse replies; it is created only by Handlar_call and passed to each Parse request
	 * so that the reply reaches handleEvent.
	 */
	private Handler uiHandler = null;

	// ************Regestration form Variables
	private EditText

	fullName = null,

	email = null,

	regPassword = null,

	regCPassword = null;

	private Button

	registration = null;

	// **************************facebook login************
	private String f_name, m_name, l_name, gender, facebook_id, email_id,
			profile_image, full_name;
	LoginButton facebook_button;
	// **********************Dialog Variable

	protected Dialog dialog = null;
	/*
	 * connect prograss dialog
	 */
	private ProgressDialog progressDialog = null;

	/*
	 * regularFont
	 */

	private Typeface regularFont = null;

	private Button getuserinfo;
	/**
	 * Receives every activity result this fragment gets, after the superclass has seen it.
	 */
	private CallbackManager callbackManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View rView = inflater.inflate(R.layout.aboutus_fragment, container,
				false);
		
		TextView Privacy = (TextView) rView.findViewById(R.id.privacypolicy);
		TextView Refund = (TextView) rView.findViewById(R.id.Refunds);
		TextView Terms = (TextView) rView.findViewById(R.id.term_cond);
		ImageView fb = (ImageView) rView.findViewById(R.id.fb);
		ImageView twiter = (ImageView) rView.findViewById(R.id.twit);
		ImageView instagram = (ImageView) rView.findViewById(R.id.instagram);
		
		
		// Each listener below passes a fixed address to goToUrl: the three text links open policy
		// pages and the three icons open the app's social pages.
		Privacy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				goToUrl ( "http://www.sampleapp.example/privacypolicy.html");
			}
		});
		Refund.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				goToUrl ( "http://www.sampleapp.example/refund.html");
			}
		});
		Terms.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				goToUrl ( "http://www.sampleapp.example/termsandconditions.html");
			}
		});
		fb.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				goToUrl ( "https://www.facebook.com/sampleapp");
			}
		});
		twiter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				goToUrl ( "https://twitter.com/sampleapp");
			}
		});
		instagram.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				goToUrl ( "https://www.instagram.com/sampleapp");
			}
		});

		return rView;

	}

	 /**
	  * Builds an ACTION_VIEW intent so the system picks a browser or matching app; startActivity
	  * throws ActivityNotFoundException if nothing can handle the address, and it needs the
	  * fragment attached to an activity.
	  */
	 public void goToUrl (String url) {
		    Uri uriUrl = Uri.parse(url);
		    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		    startActivity(launchBrowser);
		}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code is forwarded unfiltered; the callback manager decides which results
		// belong to it.
		callbackManager.onActivityResult(requestCode, resultCode, data);

	}

	 // slidingmenu



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after the activity's onCreate, so getActionBar and the activity-wide sliding menu
		// are available here rather than in onCreateView.
		super.onActivityCreated(savedInstanceState);
		
		
		 // The menu is set up before the action bar because the bar's menu button calls
		 // slidingMenu.showMenu, which needs this field assigned.
		 initSlidingMenu();
		  setActtionBar();
		  

	}

	/**
	 * Inflates a custom bar layout with no parent, titles it About Us, and turns off the default
	 * title, home and logo so that only the custom view shows. onClick calls it again after each
	 * panel swap.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setActtionBar(){
		 	LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				   .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 // With a null root, the layout params of the bar layout's root are ignored;
				 // setCustomView applies its own default params.
				 View rowView = layoutInflater.inflate(R.layout.layout_menu_actionbar,
				   null);
				 TextView txttabtitle = (TextView) rowView.findViewById(R.id.txttabtitle);
				 txttabtitle.setText("About Us");
				 
				 ActionBar actionBar = getActivity().getActionBar();
				 actionBar.setCustomView(rowView);
				 actionBar.setDisplayShowCustomEnabled(true);
				 actionBar.setDisplayShowTitleEnabled(false);
				 actionBar.setBackgroundDrawable(getResources().getDrawable(
				   R.drawable.backgroud));
				 actionBar.setDisplayShowHomeEnabled(false);
				 actionBar.setDisplayHomeAsUpEnabled(false);
				 actionBar.setDisplayShowTitleEnabled(false);
				 actionBar.setDisplayUseLogoEnabled(false);
				 
				 ImageButton imgbtnmenu = (ImageButton) rowView
				   .findViewById(R.id.imgbtnmenu);
				 
				 imgbtnmenu.setOnClickListener(new OnClickListener() {

				  @Override
				  public void onClick(View v) {

				   // Passing true animates the menu open.
				   slidingMenu.showMenu(true);
				  }
				 });
	}
	
	
	/**
	 * Reapplies to the static menu held by SlidingActivityHelper the same settings
	 * LeftSlidingMenuFragment uses, then moves the selection highlight to the About entry. The
	 * static entry layouts are set in LeftSlidingMenuFragment.onCreateView, so that view must
	 * already exist or these calls throw NullPointerException.
	 */
	private void initSlidingMenu(){
		slidingMenu = SlidingActivityHelper.mSlidingMenu;
	    slidingMenu.setMode(SlidingMenu.LEFT);
	    slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);   
	    // The behind menu fades by at most 0.35 of full and, with the scroll scale below, moves at
	    // about a third of the above view's speed.
	    slidingMenu.setFadeDegree(0.35f); 
	    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);  
	    slidingMenu.setShadowDrawable(R.drawable.left_shadow);
	    slidingMenu.setSecondaryShadowDrawable(R.drawable.right_shadow);
	    slidingMenu.setFadeEnabled(true);
	    slidingMenu.setBehindScrollScale(0.333f);
	   
	    
	    // Only aboutBtnLayout ends selected. The Home and Login handlers in
	    // LeftSlidingMenuFragment swap content only when their entry is not selected, so clearing
	    // them lets those entries load again.
	    LeftSlidingMenuFragment.homeBtnLayout.setSelected(false);
	    LeftSlidingMenuFragment.loginBtnLayout.setSelected(false);
	    LeftSlidingMenuFragment.ratBtnLayout.setSelected(false);
	    LeftSlidingMenuFragment.shareBtnLayout.setSelected(false);
	    LeftSlidingMenuFragment.aboutBtnLayout.setSelected(true);
	}
	
	

	

	/**
	 * Looks up all login and registration views through getActivity().findViewById, so it works
	 * only once the activity's layout contains those ids; a missing id yields null and the
	 * following setTypeface or listener call throws. The links and both buttons route their clicks
	 * to this fragment's onClick.
	 */
	private void initFragment() {

		connect = new ConnectionDetector(getActivity());
		Shared = new Prefrence(getActivity());

		loginLayout = (LinearLayout) getActivity().findViewById(
				R.id.login_layout);

		registerLayout = (LinearLayout) getActivity().findViewById(
				R.id.registration_layout);

		// createFromAsset throws if the font file is absent from assets.
		regularFont = Typeface.createFromAsset(getActivity().getAssets(),
				"font/Quicksand-Regular.ttf");

		loginLink = (LinearLayout) getActivity().findViewById(
				R.id.login_link_lay);
		TextView textViewLoginLink = (TextView) getActivity().findViewById(R.id.txtalreadyac);
		textViewLoginLink.setTypeface(regularFont);
	
		String str=textViewLoginLink.getText().toString();
		SpannableString content = new SpannableString(str);
		
		// The span covers the text from the first "Login" to the end. For "Have an account? Login"
		// that is 17 to 22. If "Login" is missing, indexOf gives -1 and setSpan throws. The span's
		// own onClick is empty; taps arrive through the enclosing layout's listener.
		content.setSpan(new ClickableSpan() {
		    @Override
		    public void updateDrawState(TextPaint ds) {
		        ds.setColor(Color.rgb(24, 186, 96));
		    }

		    @Override
		    public void onClick(View widget) {

		    }
		}, str.indexOf("Login"), content.length(), 0);
		
		textViewLoginLink.setText(content);
		loginLink.setOnClickListener(this);

		registerLink = (LinearLayout) getActivity().findViewById(
				R.id.register_link_lay);
		
		TextView textViewRegLink = (TextView) getActivity().findViewById(R.id.txtneedac);
		textViewRegLink.setTypeface(regularFont);
	
		String str1=textViewRegLink.getText().toString();
		SpannableString content1 = new SpannableString(str1);
		
		// Same as above for "Sign Up Now!": only the text from that phrase to the end takes the
		// colour.
		content1.setSpan(new ClickableSpan() {
		    @Override
		    public void updateDrawState(TextPaint ds) {
		        ds.setColor(Color.rgb(24, 186, 96));
		    }

		    @Override
		    public void onClick(View widget) {

		    }
		}, str1.indexOf("Sign Up Now!"), content1.length(), 0);
		textViewRegLink.setText(content1);
		registerLink.setOnClickListener(this);

		re_activate_ac = (TextView) getActivity().findViewById(
				R.id.re_activate_account);
		re_activate_ac.setOnClickListener(this);
		re_activate_ac.setTypeface(regularFont);

		forgotPassword = (TextView) getActivity().findViewById(
				R.id.forgot_password);

		forgotPassword.setOnClickListener(this);
		forgotPassword.setTypeface(regularFont);

		userName = (EditText) getActivity().findViewById(R.id.user_name);
		userName.setTypeface(regularFont);

		password = (EditText) getActivity().findViewById(R.id.password);
		// Logs the EditText view object's string form, not the typed text.
		Log.i("InitFragment pass:", "pass:" + password);
		password.setTypeface(regularFont);

		loginBtn = (Button) getActivity().findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);

		fullName = (EditText) getActivity().findViewById(R.id.full_name);
		fullName.setTypeface(regularFont);

		email = (EditText) getActivity().findViewById(R.id.email_address);
		email.setTypeface(regularFont);

		regPassword = (EditText) getActivity().findViewById(R.id.reg_password);
		regPassword.setTypeface(regularFont);

		regCPassword = (EditText) getActivity().findViewById(
				R.id.reg_c_password);
		regCPassword.setTypeface(regularFont);

		registration = (Button) getActivity().findViewById(R.id.register_btn);
		registration.setOnClickListener(this);

	}


	

	/**
	 * Checks name, email, password length and confirmation in that order, toasting only the first
	 * failure and returning false; it returns true only when all pass. Length is measured after
	 * trimming, so " abc12 " fails with 5, while the untrimmed passwords are what get compared and
	 * sent.
	 */
	public boolean validateUserInformation() {

		if (fullName.getText().toString().trim().length() <= 0) {

			Toast.makeText(getActivity(), "Please enter your name",
					Toast.LENGTH_LONG).show();

		} else if (!isValidEmail(email.getText().toString())) {

			Toast.makeText(getActivity(), "Please enter your valid Email",
					Toast.LENGTH_LONG).show();

		} else if (regPassword.getText().toString().trim().length() < 6) {

			Toast.makeText(getActivity(),
					"Please enter passwaord of minimum six charector length",
					Toast.LENGTH_LONG).show();
		} else if (!regPassword.getText().toString()
				.equals(regCPassword.getText().toString())) {

			Toast.makeText(getActivity(), "Both password should be same",
					Toast.LENGTH_LONG).show();
		} else
			return true;

		return false;

	}

	private boolean isValidEmail(String email) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);

		return matcher.matches();
	}

	/**
	 * The two link cases swap which panel, submit button and Facebook button are visible; the two
	 * button cases check connectivity first, then input, then send.
	 */
	@Override
	public void onClick(View v) {

		// Login and registration requests are paired with handleEvent by request code:
		// User_Login_type and User_Registration_type.
		switch (v.getId()) {

		case R.id.login_link_lay:

			loginLink.setVisibility(View.GONE);

			loginLayout.setVisibility(View.VISIBLE);
			registerLayout.setVisibility(View.GONE);
			registerLink.setVisibility(View.VISIBLE);

			registration.setVisibility(View.GONE);
			loginBtn.setVisibility(View.VISIBLE);
			facebook_button.setVisibility(View.VISIBLE);
			setActtionBar();

			break;

		case R.id.register_link_lay:

			registerLayout.setVisibility(View.VISIBLE);
			registerLink.setVisibility(View.GONE);

			loginLink.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);

			loginBtn.setVisibility(View.GONE);
			registration.setVisibility(View.VISIBLE);
			facebook_button.setVisibility(View.GONE);
			setActtionBar();
			break;

		case R.id.login_btn:

			if (connect.isInternetOn()) {

				// Only requires both trimmed fields to be non-empty; the untrimmed text is what
				// gets quoted into the body.
				if (userName.getText().toString().trim().length() > 0
						&& password.getText().toString().trim().length() > 0) {

					// user input is quoted and escaped so it cannot break the JSON
					String loginreqJson = "{\"appId\":\""
							+ Shared.get_appid() + "\","
							+ "\"userName\":" + JSONObject.quote(userName.getText().toString())
							+ "," + "\"password\":"
							+ JSONObject.quote(password.getText().toString()) +

							"}";

					// The dialog cannot be cancelled and is dismissed only at the end of
					// handleEvent, so it stays up until a reply message is handled; if handleEvent
					// throws first, Handlar_call prints the trace and the dialog remains.
					progressDialog.show();

					// The response comes back on uiHandler as what = User_Login_type.
					new Parse(uiHandler, getActivity()).handleRequest(
							Constant_service.User_Login_type, loginreqJson, "POST");

				} else

					Toast.makeText(getActivity(),
							"user name field can not be left blank",
							Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(getActivity(),
						"Internet Connection not detected!",
						Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.register_btn:

			if (connect.isInternetOn()) {

				// On failure validateUserInformation has already toasted the specific problem, so
				// a general toast follows it.
				if (validateUserInformation()) {
					// user input is quoted and escaped so it cannot break the JSON
					String reqregJson = "{\"appId\":\"" + Shared.get_appid()
							+ "\","
							+ "\"emailId\":"
							+ JSONObject.quote(email.getText().toString())
							+ ","
							+ "\"password\":"
							+ JSONObject.quote(regPassword.getText().toString())
							+ ","
							+ "\"name\":"
							+ JSONObject.quote(fullName.getText().toString())
							+ ","
							+ "\"phoneNumber\":\""
							+ "36555"
							+ "\","
							+ "\"dob\":\"" + "31-03-1995" + "\"" +

							"}";

					// Besides the quoted form fields, the body carries phoneNumber and dob values
					// fixed in the code rather than taken from the form.
					progressDialog.show();
					// The response comes back on uiHandler as what = User_Registration_type.
					new Parse(uiHandler, getActivity()).handleRequest(
							Constant_service.User_Registration_type, reqregJson, "POST");

				} else {

					Toast.makeText(getActivity(),
							"Please enter required information",
							Toast.LENGTH_LONG).show();

				}
			} else {
				Toast.makeText(getActivity(),
						"Internet Connection not detected!",
						Toast.LENGTH_LONG).show();
			}
			break;
		}

	}

	/**
	 * Only the view's window token is used, so any view in the window works; flag 0 hides the
	 * keyboard however it was shown.
	 */
	public void hideSoftInput(View view) {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	// ************Handlar Call fro All API Services********

	public void Handlar_call() {

		// The no-argument Handler binds to the calling thread's looper, so Handlar_call must run
		// on the main thread for handleEvent's toasts and activity changes to run there. A
		// JSONException from handleEvent is printed and dropped.
		uiHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				try {
					handleEvent(msg.what, msg.obj);
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		};

	}

	// *********** SUCCESS Handler************
	@SuppressWarnings("unused")
	protected void handleEvent(int what, Object obj) throws JSONException {

		// msg.obj must be a JSONObject; anything else throws ClassCastException, which
		// Handlar_call's catch does not cover.
		JSONObject response = (JSONObject) obj;

		if (what == Constant_service.User_Login_type) {

			// success must be present and read as the text true; any other value, or none, takes
			// the failure toast.
			if (response.has("success")
					&& response.getString("success").equals("true")) {

				JSONObject jobj2 = response.getJSONObject("data");

				// Saves the user id with the logged-in flag and the user name, which
				// LeftSlidingMenuFragment reads to show the name and the logout entry; then a new
				// Main_Activiti starts and this activity finishes.
				Shared.set_login(jobj2.getString("userId"), true);
				Shared.set_userName(jobj2.getString("userName"));

				Intent i = new Intent(getActivity(), Main_Activiti.class);
				startActivity(i);

				getActivity().finish();

			} else {
				Toast.makeText(getActivity(), "Incorrect UserName or Password!",
						Toast.LENGTH_LONG).show();
			}

		} else if (what == Constant_service.User_Registration_type) {

			if (response.has("success")
					&& response.getString("success").equals("true")) {

				JSONObject jobj2 = response.getJSONObject("data");

				// Unlike login, registration stores the id and login flag but no user name.
				Shared.set_login(jobj2.getString("userId"), true);
				Intent i = new Intent(getActivity(), Main_Activiti.class);
				startActivity(i);

				getActivity().finish();

			} else {
				Toast.makeText(getActivity(), "Registration not completed",
						Toast.LENGTH_LONG).show();

			}
		}
		// Reached for both request codes and for any other what value; it is skipped only when
		// something above throws.
		progressDialog.dismiss();
	}

	// ***************progress Dialog**********

	public void pregress_dialog() {

		// Must run before either send in onClick, because both sends call progressDialog.show.
		progressDialog = new ProgressDialog(getActivity());

		progressDialog.setCancelable(false);
		progressDialog.setMessage("Please wait...");

	}

}
