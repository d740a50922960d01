/*
 * Shows a sign-in form and a sign-up form that live in the host activity's layout, switches
 * between them, and offers Facebook login. Setup runs in onActivityCreated in a fixed order. The
 * handler, the progress dialog, the sliding menu and the widgets are set up before the action bar,
 * which reads the login layout's visibility. Both forms build JSON strings and post them through
 * Parse, which reports back to uiHandler. handleEvent then saves the user in Prefrence, starts
 * Main_Activiti and finishes the activity. The Facebook path fetches the profile through a Graph
 * request and posts it as a registration.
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;
import com.telnotia.constant.ConnectionDetector;
import com.telnotia.services.Constant_service;
import com.telnotia.services.Parse;
import com.telnotia.shared.Prefrence;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netd.com.khaone.Main_Activiti;
import netd.com.khaone.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener, so a single onClick switch handles both link layouts and both
 * submit buttons that initFragment registers.
 */
public class LoginFragment extends Fragment implements  View.OnClickListener{
	private LinearLayout loginLink = null, registerLink = null;
	private TextView re_activate_ac = null, forgotPassword = null;
	private Button loginBtn = null;
	private EditText userName = null, password = null;

	/**
	 * Built by Handlar_call and handed to every Parse request, so it has to exist before the first
	 * request; onActivityCreated creates it first.
	 */
	private Handler uiHandler = null;
	/**
	 * These are static, so they are shared across instances and reassigned each time initFragment
	 * runs; they always hold the layouts found most recently.
	 */
	public static LinearLayout loginLayout = null, registerLayout = null;
	private EditText fullName = null, email = null, regPassword = null,
			regCPassword = null;
	private Button registration = null;
	protected Dialog dialog = null;
	ConnectionDetector connect;

	// progress dialog
	private ProgressDialog progressDialog = null;
	/**
	 * Loaded from assets once in initFragment and applied to each text field and link.
	 */
	private Typeface regularFont = null;
	//slider menu
	SlidingMenu slidingMenu;
	/**
	 * Created in onCreateView and fed by onActivityResult; it routes the Facebook login result to
	 * the callback registered on the button.
	 */
	private CallbackManager callbackManager;
	LoginButton facebook_button;
	/**
	 * Assigned in initFragment; the login reply, the registration reply and the Facebook path all
	 * save the user's id and name through it.
	 */
	Prefrence Shared;
	ProgressDialog progress;
	private Button getuserinfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the Facebook button is looked up in this inflated view. All other widgets are found
		// through the activity in initFragment.
		View rView = inflater
				.inflate(R.layout.login_fragment_test, container, false);
		facebook_button=(LoginButton)rView.findViewById(R.id.login_button);
		progress=new ProgressDialog(getActivity());
		facebook_button.setReadPermissions(Arrays.asList("basic_info","email"));

		// Makes the SDK deliver the login activity result to this fragment's onActivityResult
		// instead of the activity's.
		facebook_button.setFragment(this);
		callbackManager = CallbackManager.Factory.create();
		// Callback registration
		facebook_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				// On a successful login, a Graph "me" request for the current access token fetches
				// the fields set below, and onCompleted receives them.
				GraphRequest request = GraphRequest.newMeRequest(
						AccessToken.getCurrentAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {
							@Override
							public void onCompleted(JSONObject object, GraphResponse response) {
								try {
                                    // getString throws JSONException when a field is absent, for
                                    // example an email the user did not share. Control then jumps
                                    // to the catch, which finishes the activity without saving a
                                    // login.
                                    email_id=object.getString("email");
                                    full_name=object.getString("name");
									Log.d("objects",object.toString());
                                    gender=object.getString("gender");

									Log.d("request",email_id);
									Intent i=new Intent(getActivity(),Main_Activiti.class);
									String regPassword="";
									// The registration body uses the profile's email and name, an
									// empty password and fixed phone and birth-date values.
									// JSONObject.quote escapes quotes or backslashes in the name
									// and email.
									String reqregJson = "{\"appId\":\"" + Shared.get_appid()
											+ "\",\"emailId\":"
											+ JSONObject.quote(email_id.toString())
											+ ",\"password\":"
											+ JSONObject.quote(regPassword.toString())
											+ ",\"name\":"
											+ JSONObject.quote(full_name.toString())
											+",\"phoneNumber\":\""
											+"36555"
											+"\",\"dob\":\""
											+"31-03-1995"
											+ "\"}";
									Log.i("resp", reqregJson);
									// The lines after the request do not wait for its reply. The
									// profile email is saved as the login id, the dialog is
									// dismissed and Main_Activiti is started at once.
									progressDialog.show();
									new Parse(uiHandler, getActivity()).handleRequest(
											Constant_service.User_Registration_type, reqregJson, "POST");
									Shared.set_login(email_id.toString(), true);
									Shared.set_userName(full_name.toString());
									progressDialog.dismiss();
									startActivity(i);
									getActivity().finish();
				} catch (JSONException e) {
										getActivity().finish();

									}
							}
						});
				// The fields parameter controls which profile values the Graph response contains;
				// email, name and gender are read in onCompleted.
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,name,link,birthday,picture,email,gender");
				request.setParameters(parameters);
				// Sends the request without blocking; onCompleted runs once the response arrives.
				request.executeAsync();

			}

			// A cancelled or failed Facebook login does nothing, and the forms stay as they are.
			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException exception) {

			}
		});

		return rView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This forwarding is required. Without it the LoginButton callback registered in
		// onCreateView never fires.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	private String email_id, full_name,l_name,f_name,m_name,gender,facebook_id,profile_image;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
		
		// Order matters. setActtionBar reads loginLayout, which initFragment assigns. The handler
		// and dialog must also exist before any click can send a request.
		Handlar_call();
		pregress_dialog();
		initSlidingMenu();
		initFragment();
		setActtionBar();



	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setActtionBar() {
		LayoutInflater inflator = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflator
				.inflate(R.layout.layout_menu_actionbar, null);
		TextView txttitle = (TextView) rowView.findViewById(R.id.txttabtitle);
		txttitle.setText((loginLayout.getVisibility() == View.VISIBLE) ? "SignIn"
				: "SignUp");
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
		imgbtnmenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu button slides open the menu configured in initSlidingMenu.
				slidingMenu.showMenu(true);
			}
		});
	}

	private void initSlidingMenu() {
		// Takes the menu from a static field of SlidingActivityHelper, so the hosting activity
		// must have created it before this fragment's activity-created step.
		slidingMenu = SlidingActivityHelper.mSlidingMenu;
		slidingMenu.setMode(SlidingMenu.LEFT);

		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		slidingMenu.setShadowDrawable(R.drawable.left_shadow);

		slidingMenu.setSecondaryShadowDrawable(R.drawable.right_shadow);

		slidingMenu.setFadeEnabled(true);

		slidingMenu.setBehindScrollScale(0.333f);
		// Marks login as the selected entry among the left menu's static button layouts and clears
		// the other three.
		LeftSlidingMenuFragment.homeBtnLayout.setSelected(false);
		LeftSlidingMenuFragment.loginBtnLayout.setSelected(true);
		LeftSlidingMenuFragment.ratBtnLayout.setSelected(false);
		LeftSlidingMenuFragment.shareBtnLayout.setSelected(false);
	}

	private void initFragment() {
		connect = new ConnectionDetector(getActivity());
		Shared = new Prefrence(getActivity());
		// Every widget is looked up through the activity, so these ids must be in the activity's
		// view tree. If an id is missing, findViewById returns null and the next call on that
		// widget throws.
		loginLayout = (LinearLayout) getActivity().findViewById(
				R.id.login_layout);
		registerLayout = (LinearLayout) getActivity().findViewById(
				R.id.registration_layout);
		regularFont = Typeface.createFromAsset(getActivity()
				.getAssets(), "font/Quicksand-Regular.ttf");

		loginLink = (LinearLayout) getActivity().findViewById(
				R.id.login_link_lay);
		TextView textViewLoginLink = (TextView) getActivity().findViewById(
				R.id.txtalreadyac);
		textViewLoginLink.setTypeface(regularFont);
		String str = textViewLoginLink.getText().toString();
		SpannableString content = new SpannableString(str);
		// Colours the text green from the first "Login" to its end. If the word is absent, indexOf
		// gives -1 and setSpan throws on the negative start. The span's onClick is empty because
		// the enclosing layout's listener handles the tap.
		content.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.rgb(24, 186, 96));
			}
		}, str.indexOf("Login"), content.length(), 0);
		textViewLoginLink.setText(content);
		loginLink.setOnClickListener(this);
		registerLink = (LinearLayout) getActivity().findViewById(R.id.register_link_lay);
		TextView textViewRegLink = (TextView) getActivity().findViewById(
				R.id.txtneedac);
		textViewRegLink.setTypeface(regularFont);
		String str1 = textViewRegLink.getText().toString();
		SpannableString content1 = new SpannableString(str1);
		// Same green span for the sign-up link, from "Sign Up Now!" to the end of the text.
		content1.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.rgb(24, 186, 96));
			}
		}, str1.indexOf("Sign Up Now!"), content1.length(), 0);
		textViewRegLink.setText(content1);
		registerLink.setOnClickListener(this);
		re_activate_ac = (TextView) getActivity().findViewById(R.id.re_activate_account);
		re_activate_ac.setOnClickListener(this);
		re_activate_ac.setTypeface(regularFont);
		forgotPassword = (TextView) getActivity().findViewById(R.id.forgot_password);
		forgotPassword.setOnClickListener(this);
		forgotPassword.setTypeface(regularFont);
		userName = (EditText) getActivity().findViewById(R.id.user_name);
		userName.setTypeface(regularFont);
		password = (EditText) getActivity().findViewById(R.id.password);
		Log.i("InitFragment pass:", "pass:"+password);
		password.setTypeface(regularFont);
		loginBtn = (Button) getActivity().findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);
		fullName = (EditText) getActivity().findViewById(R.id.full_name);
		fullName.setTypeface(regularFont);
		email = (EditText) getActivity().findViewById(R.id.email_address);
		email.setTypeface(regularFont);
		regPassword = (EditText) getActivity().findViewById(R.id.reg_password);
		regPassword.setTypeface(regularFont);
		regCPassword = (EditText) getActivity()
				.findViewById(R.id.reg_c_password);
		regCPassword.setTypeface(regularFont);
		registration = (Button) getActivity().findViewById(R.id.register_btn);
		registration.setOnClickListener(this);

	}

	/**
	 * Checks run in order: a non-blank name, an email accepted by isValidEmail, a trimmed password
	 * of at least six characters, then an exact match with the untrimmed confirmation. The first
	 * failing check shows its own toast and returns false. For example, "12345 " trims to length 5
	 * and fails the length check.
	 */
	public boolean validateUserInformation() {
		boolean bRet = false;
		if (fullName.getText().toString().trim().length() > 0) {
			if (isValidEmail(email.getText().toString())) {
				if (regPassword.getText().toString().trim().length() >= 6) {
					if (regPassword.getText().toString()
							.equals(regCPassword.getText().toString())) {
						bRet = true;
					} else {
						Toast.makeText(getActivity(),
								"Both password should be same",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(
							getActivity(),
							"Please enter passwaord of minimum six charector length",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getActivity(), "Please enter your valid Email",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getActivity(), "Please enter your name",
					Toast.LENGTH_LONG).show();
		}
		return bRet;
	}

	// mail validation

	private boolean isValidEmail(String email) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switching to login hides this link, shows the link to the other form and swaps the
		// submit buttons. The Facebook button is visible only with the login form.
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
			// Login needs a connection and both fields non-blank after trimming. The values
			// themselves are sent untrimmed.
			if(connect.isInternetOn()){
			if (userName.getText().toString().trim().length() > 0
					&& password.getText().toString().trim().length() > 0) {
					String loginreqJson = "{\"appId\":\"" + Shared.get_appid()
							+ "\",\"userName\":"
							+ JSONObject.quote(userName.getText().toString())
							+ ",\"password\":"
							+ JSONObject.quote(password.getText().toString())
							+ "}";
					// The dialog stays up until handleEvent dismisses it when the reply reaches
					// uiHandler.
					progressDialog.show();
					new Parse(uiHandler, getActivity()).handleRequest(
							Constant_service.User_Login_type, loginreqJson, "POST");
			}
			else {
				Toast.makeText(getActivity(),

						"user name field can not be left blank", Toast.LENGTH_LONG).show();
			}}
			else {
				Toast.makeText(getActivity(),
						"Internet Connection not detected!",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.register_btn:
			if (connect.isInternetOn()) {
				// When validation fails the user sees two toasts: the specific one from
				// validateUserInformation, then this general one.
				if (validateUserInformation()) {
					String reqregJson = "{\"appId\":\"" + Shared.get_appid()
							+ "\",\"emailId\":"
							+ JSONObject.quote(email.getText().toString())
							+ ",\"password\":"
							+ JSONObject.quote(regPassword.getText().toString())
							+ ",\"name\":"
							+ JSONObject.quote(fullName.getText().toString())
							+",\"phoneNumber\":\""
							+"36555"
							+"\",\"dob\":\""
							+"31-03-1995"
							+ "\"}";
					progressDialog.show();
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

		default:
			break;
		}
	}

	/**
	 * Hides the soft keyboard for the window that holds the given view.
	 */
	public void hideSoftInput(View view) {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void Handlar_call() {
		// The no-argument Handler binds to the calling thread's looper, which is the main thread
		// here. Each message's what and obj go to handleEvent. A JSON error there is printed and
		// the dialog dismissed.
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					handleEvent(msg.what, msg.obj);
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.dismiss();
				}
			};
		};
	}

	/**
	 * obj is cast to JSONObject and may be null; what says which request type the reply belongs
	 * to.
	 */
	protected void handleEvent(int what, Object obj) throws JSONException {
		JSONObject response = (JSONObject) obj;
		if (what == Constant_service.User_Login_type) {
			// For login, a null reply is shown as a connection problem. A reply whose success is
			// anything other than the string "true" counts as wrong credentials. On success,
			// data.userId and data.userName are saved before Main_Activiti starts.
			if (response == null) {
				Toast.makeText(getActivity(), "Internet Connection Problem",
						Toast.LENGTH_LONG).show();
			} else if (response.has("success")
					&& response.getString("success").equals("true")) {
				JSONObject jobj2 = response.getJSONObject("data");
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
			// Uses the same success test as login, but a null reply falls through to the "not
			// completed" toast.
			if (response != null && response.has("success")
					&& response.getString("success").equals("true")) {
				JSONObject jobj2 = response.getJSONObject("data");
				Shared.set_login(jobj2.getString("userId"), true);
				Shared.set_userName(jobj2.getString("userName"));
				// The Facebook path has finished the activity already when its reply comes.
				if (getActivity() != null) {
					Intent i = new Intent(getActivity(), Main_Activiti.class);
					startActivity(i);
					getActivity().finish();
				}
			} else if (getActivity() != null) {
				Toast.makeText(getActivity(), "Registration not completed",
						Toast.LENGTH_LONG).show();
			}
		}

		// Runs for every message type, so the dialog closes even for types not handled above. If a
		// JSONException is thrown earlier this line is skipped, and the handler's catch dismisses
		// the dialog instead.
		progressDialog.dismiss();

	}

	public void pregress_dialog() {
		// Not cancelable, so back presses cannot dismiss it while a request is running.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Please wait...");
	}

}
