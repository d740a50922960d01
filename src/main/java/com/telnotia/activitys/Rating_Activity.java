/*
 * Shows a vendor's reviews and lets a logged-in user post one, switching between a review-list
 * panel and an add-review panel from buttons in a custom action bar. Every server call goes
 * through a Parse request tagged with a type code, and its answer arrives on uiHandler. uiHandler
 * passes the code and the response to handleEvent, which dispatches on the code. One shared
 * ProgressDialog is shown before each request and dismissed once its answer is handled. Login
 * state and user id come from Prefrence; a user who is not logged in gets a login dialog, and a
 * successful login only stores the login, so the user must press post again.
 */
package com.telnotia.activitys;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnotia.adapter.ReviewListAdapter;
import com.telnotia.commans.ReviewData;
import com.telnotia.services.Constant_method;
import com.telnotia.services.Constant_service;
import com.telnotia.services.Parse;
import com.telnotia.shared.Prefrence;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import netd.com.khaone.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rating_Activity extends Activity {
	Context context;
	ListView lstvendor;
	Button btn_postcomment;
	EditText edt_comment;
	RelativeLayout rl_allcomment, rl_addcomment;
	/**
	 * Holds the reviews from the latest non-empty fetch; each such fetch builds a new list rather
	 * than appending to this one.
	 */
	ArrayList<ReviewData> arrReveiwData;
	String vender_id, vendername;
	ReviewListAdapter reviewListAdapet;
	RatingBar rating;
	Prefrence Share;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fragment_reviews);
		context = this;
		// Sent both as the GET parameter for the review list and as vendorId in the posted review.
		vender_id = getIntent().getStringExtra("Vender_id");

		setActtionBar();
		Share = new Prefrence(this);
		// Must run before init, because init ends in retrieveVendorData, which shows
		// progressDialog.
		pregress_dialog();
		init();
	}

	public void init() {
		rl_allcomment = (RelativeLayout) findViewById(R.id.li_allcomment);
		rl_addcomment = (RelativeLayout) findViewById(R.id.li_addcomment);

		rating = (RatingBar) findViewById(R.id.rating_reviewsc);
		btn_postcomment = (Button) findViewById(R.id.btn_postreview);
		edt_comment = (EditText) findViewById(R.id.edt_comment);
		btn_postcomment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in this order: comment, then rating, then login, and only the first
				// failing one is reported; a comment of spaces alone counts as empty after trim.
				if (edt_comment.getText().toString().trim().length() == 0) {
					Toast.makeText(context, "Please add comment", Toast.LENGTH_SHORT).show();
				} else if (rating.getRating() < 0.5) {
					Toast.makeText(context, "Please Set Rate ", Toast.LENGTH_SHORT).show();
				} else if (!Share.get_islogin()) {

					Toast.makeText(context, "Please Login First", Toast.LENGTH_LONG).show();
					loginDialog();

				} else {

					if (Constant_method.checkConn(context)) {
						// The JSON is built by hand; only the message goes through
						// JSONObject.quote, which escapes any quotes or backslashes the user
						// typed. The rating is sent as the float's text, so 4.0 becomes "4.0", and
						// the date is day-month-year in the device locale.
						String s = "{\"vendorId\":\"" + vender_id + "\"," + "\"userId\":\"" + Share.get_userId() + "\"," + "\"ratings\":\""
								+ rating.getRating() + "\"," + "\"message\":" + JSONObject.quote(edt_comment.getText().toString()) + "," + "\"reviewDate\":\"" + new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()) + "\"}";

						progressDialog.show();

						// The answer comes back to handleEvent as Review_post_type; the list on
						// screen is not reloaded after a post.
						new Parse(uiHandler, context).handleRequest(Constant_service.Review_post_type, s, "POST");
					} else {
						Toast.makeText(context, "Internet Connection not detected!", Toast.LENGTH_LONG).show();
					}

				}
			}
		});

		lstvendor = (ListView) findViewById(R.id.lstreviews);
		// The handler must exist before init_allcomment, because its fetch hands uiHandler to
		// Parse.
		Handlar_call();
		init_allcomment();

	}

	/**
	 * Shows only the list panel and fetches the reviews from the server again each time the panel
	 * is shown.
	 */
	public void init_allcomment() {
		rl_addcomment.setVisibility(View.GONE);
		rl_allcomment.setVisibility(View.VISIBLE);
		retrieveVendorData();
	}

	public void init_addcomment() {

		rl_allcomment.setVisibility(View.GONE);
		rl_addcomment.setVisibility(View.VISIBLE);

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setActtionBar() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.layout_backwr_actionbar, null);
		TextView txttitle = (TextView) rowView.findViewById(R.id.txttabtitle);
		txttitle.setText("Reviews");

		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(rowView);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.backgroud));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);

		// The two header buttons toggle each other: each click hides the pressed button and shows
		// the other, matching the panel just shown.
		final ImageButton add_comment = (ImageButton) rowView.findViewById(R.id.img_addcomment);
		final ImageButton all_comment = (ImageButton) rowView.findViewById(R.id.img_allcomment);

		add_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				init_addcomment();
				add_comment.setVisibility(View.GONE);
				all_comment.setVisibility(View.VISIBLE);
			}
		});
		all_comment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				init_allcomment();
				add_comment.setVisibility(View.VISIBLE);
				all_comment.setVisibility(View.GONE);

			}
		});

		ImageButton btn_back = (ImageButton) rowView.findViewById(R.id.imgbtnback);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void retrieveVendorData() {
		if (Constant_method.checkConn(context)) {
			progressDialog.show();
			Log.e("", "107" + vender_id);
			new Parse(uiHandler, context).handleRequest(Constant_service.Review_Get_type, vender_id, "GET");

		} else {
			Toast.makeText(context, "Internet Connection not detected!", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Runs on the main thread through uiHandler. obj is a JSONObject for login and post and a
	 * JSONArray for the review list, and null means the request gave no usable answer. Each branch
	 * that returns normally dismisses the dialog, either at the early return or on the last line.
	 */
	protected void handleEvent(int what, Object obj) throws JSONException {
		if (what == Constant_service.User_Login_type) {
			JSONObject response = (JSONObject) obj;
			if (response == null) {
				Toast.makeText(context, "Internet Connection Problem", Toast.LENGTH_SHORT).show();
			} else if (response.has("success") && response.getString("success").equals("true")) {
				JSONObject jobj2 = response.getJSONObject("data");
				Share.set_login(jobj2.getString("userId"), true);
				Share.set_userName(jobj2.getString("userName"));

				Toast.makeText(context, "Login Sucessfull Now Try to give Review .", Toast.LENGTH_LONG).show();

			} else {

				Toast.makeText(context, "Incorrect UserName or Password!", Toast.LENGTH_LONG).show();
			}
		} else if (what == Constant_service.Review_Get_type) {
			JSONArray response = (JSONArray) obj;
			if (response == null) {
				Toast.makeText(context, "Internet Connection Problem", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				return;
			}
			// An empty array leaves any list already on screen in place.
			if (response.length() == 0) {

				Toast.makeText(context, "NoReview Found", Toast.LENGTH_SHORT).show();
			} else {
				arrReveiwData = new ArrayList<ReviewData>();

				// Each element must carry all five keys. A missing key throws JSONException, which
				// handleMessage catches, so no new adapter is set for that answer.
				for (int i = 0; i < response.length(); i++) {
					JSONObject jsonobj = response.getJSONObject(i);
					ReviewData reviewData = new ReviewData(jsonobj.getString("reviewId"), jsonobj.getString("reviewDate"), jsonobj.getString("ratings"),
							jsonobj.getString("userId"), jsonobj.getString("message"));
					arrReveiwData.add(reviewData);

				}

				reviewListAdapet = new ReviewListAdapter(context, arrReveiwData);
				lstvendor.setAdapter(reviewListAdapet);
			}
		} else if (what == Constant_service.Review_post_type) {
			JSONObject response = (JSONObject) obj;
			if (response == null) {
				Toast.makeText(context, "Internet Connection Problem", Toast.LENGTH_SHORT).show();
			} else if (response.has("success") && response.getString("success").equals("true")) {

				Toast.makeText(context, "Reviews Post Sucessfully", Toast.LENGTH_SHORT).show();
			}
		}
		progressDialog.dismiss();
	}

	private Handler uiHandler = null;
	private ProgressDialog progressDialog = null;

	public void Handlar_call() {
		// A Handler built without a Looper binds to the thread that creates it, which here is the
		// main thread, so handleEvent may touch views.
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					handleEvent(msg.what, msg.obj);
				} catch (JSONException e) {
					// The dismiss here covers the case where a parse error skipped the dismiss at
					// the end of handleEvent.
					e.printStackTrace();
					progressDialog.dismiss();
				}
			}
		};
	}

	public void pregress_dialog() {
		progressDialog = new ProgressDialog(context);
		// The dialog cannot be cancelled, so it stays up until handleEvent or the catch in the
		// handler dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Please wait...");
	}

	private void loginDialog() {
		final Dialog alert = new Dialog(context);

		RelativeLayout rl = (RelativeLayout) getLayoutInflater().inflate(R.layout.custom_login, null);
		Button alertClose = (Button) rl.findViewById(R.id.alert_close_btn);
		alertClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		final EditText edt_email = (EditText) rl.findViewById(R.id.edt_cust_email);
		final EditText edt_pass = (EditText) rl.findViewById(R.id.edt_cust_password);

		Button submit = (Button) rl.findViewById(R.id.alert_submit);
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The user name and password both go through JSONObject.quote; appId comes
					// from stored preferences.
					String loginreqJson = "{\"appId\":\"" + Share.get_appid() + "\"," + "\"userName\":" + JSONObject.quote(edt_email.getText().toString()) + ","
							+ "\"password\":" + JSONObject.quote(edt_pass.getText().toString()) + "}";
					progressDialog.show();
					new Parse(uiHandler, context).handleRequest(Constant_service.User_Login_type, loginreqJson, "POST");

				} catch (Exception e) {
					try {

						e.printStackTrace();
					} catch (Exception e1) {
					}
				}
				// The dialog closes as soon as the request is sent; the user sees the result only
				// as a toast from handleEvent.
				alert.dismiss();
			}
		});
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(rl);
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alert.show();
	}

}
