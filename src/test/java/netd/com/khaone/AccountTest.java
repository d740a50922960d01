/*
 * Robolectric tests that drive the account screens end to end: sign-up, log-in, the Facebook
 * button, the side menu, logout, the About Us links and vendor reviews. Each test starts a fresh
 * Backend and sets a GPS fix, then reads the login state through Prefrence. Requests run on the
 * app's own threads, so the tests click and then poll with await, which keeps idling the main
 * looper. When a screen starts another, next builds that activity from the started intent, so a
 * test can keep following the user's path across activities.
 */
package netd.com.khaone;

import static netd.com.khaone.AppTestSupport.*;
import static netd.com.khaone.BrowseTest.vendorsOf;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.telnotia.activitys.Login_activity;
import com.telnotia.activitys.Rating_Activity;
import com.telnotia.activitys.Vendor_Activity;
import com.telnotia.fragment.AboutusFragment;
import com.telnotia.fragment.LoginFragment;
import com.telnotia.fragment.Theater_Fragment;
import com.telnotia.services.Constant_service;
import com.telnotia.services.JSON_Parser;
import com.telnotia.shared.Prefrence;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Replaced in logInFromTheLoginScreen after the back end is stopped and started again, because
	 * the restarted instance holds the users.
	 */
	Backend backend;
	Prefrence prefs;

	/**
	 * Runs before every test, so each test begins with a running back end and a known location.
	 */
	@Before
	public void start() throws Exception {
		backend = backend();
		setLocation(18.5204, 73.8567);
		prefs = new Prefrence(app());
	}

	/**
	 * Clears any token a test installed; otherwise the next test would start with a Facebook login
	 * already present.
	 */
	@After
	public void signOutOfFacebook() {
		AccessToken.setCurrentAccessToken(null);
	}

	/**
	 * nanoTime makes every address new, so a sign-up never meets an account created earlier in the
	 * run.
	 */
	static String newEmail() {
		return "user" + System.nanoTime() + "@example.com";
	}

	/** Signs a user up on the back end, as the sign-up form's request does. */
	static void signUp(String name, String email, String password) throws Exception {
		// Sends the same fields the sign-up form sends, so a user made here can log in through any
		// of the app's login screens.
		JSONObject answer = new JSONObject().put("appId", "").put("emailId", email).put("password", password).put("name", name);
		// A null answer, from a stopped or unreachable back end, throws on getBoolean, and the
		// test fails at this call.
		assertTrue(new JSON_Parser().makeHTTPPOST(Constant_service.User_Registration_Api, "POST", answer.toString()).getBoolean("success"));
	}

	/**
	 * Idling after the click runs the work the click posted, such as a fragment change, before the
	 * caller looks at the screen.
	 */
	static void menuItem(Main_Activiti main, int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * The name shown in the side menu's header, which the tests use to see who is logged in.
	 */
	static String menuName(Main_Activiti main) {
		return ((TextView) main.findViewById(R.id.nickNameTextView)).getText().toString();
	}

	/** The action bar's title, checked to lie beside its menu or back button rather than under it. */
	static String title(android.app.Activity activity) {
		// The custom view is the whole bar; its first child is taken to be the menu or back
		// button.
		ViewGroup bar = (ViewGroup) activity.getActionBar().getCustomView();
		TextView title = (TextView) bar.findViewById(R.id.txttabtitle);
		// Compares the title's left edge with that button's right edge; any overlap fails the
		// test.
		assertTrue("title under the button", title.getLeft() >= bar.getChildAt(0).getRight());
		return title.getText().toString();
	}

	@Test
	public void signUpFromTheMenuLogsTheUserIn() throws Exception {
		String email = newEmail();
		// Each test builds its own Main_Activiti; setup takes it through create, start and resume.
		Main_Activiti main = Robolectric.buildActivity(Main_Activiti.class).setup().get();
		menuItem(main, R.id.loginBtnLayout);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoginFragment);
		assertEquals("SignIn", title(main));
		// The register link switches the same fragment to its sign-up layout and changes the bar's
		// title.
		main.findViewById(R.id.register_link_lay).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.registration_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.login_layout).getVisibility());
		assertEquals("SignUp", title(main));

		type(main, R.id.full_name, "Asha Rao");
		type(main, R.id.email_address, email);
		type(main, R.id.reg_password, "secret1");
		type(main, R.id.reg_c_password, "secret1");
		// Registration goes over the network off the main thread, so the result is awaited rather
		// than checked at once.
		main.findViewById(R.id.register_btn).performClick();
		await(() -> prefs.get_islogin());
		// The stored user id must be the one the back end gave this email address.
		assertEquals(backend.users.get(email).getString("userId"), prefs.get_userId());
		assertEquals("Asha Rao", menuName(next(main)));
		// Main_Activiti finishes itself after sign-up, and next builds the new instance it
		// started, whose menu shows the new name.
		assertTrue(main.isFinishing());

		// The finishing activity's views still answer clicks; the login link must switch the
		// layouts back.
		main.findViewById(R.id.login_link_lay).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.registration_layout).getVisibility());
	}

	@Test
	public void signUpFormChecksStopIt() throws Exception {
		Main_Activiti main = Robolectric.buildActivity(Main_Activiti.class).setup().get();
		menuItem(main, R.id.loginBtnLayout);
		// Each row holds name, email, password, confirmation and the toast expected, and breaks
		// one rule: a blank name, an address without a dot after the at sign, a five-character
		// password against a minimum of six, or two passwords that differ.
		String[][] forms = {
				{ " ", "a@b.co", "secret1", "secret1", "Please enter your name" },
				{ "Asha", "a@b", "secret1", "secret1", "Please enter your valid Email" },
				{ "Asha", "a@b.co", "five5", "five5", "Please enter passwaord of minimum six charector length" },
				{ "Asha", "a@b.co", "secret1", "secret2", "Both password should be same" } };
		for (String[] form : forms) {
			// Cleared for each row, so only the toast raised by this row's click can pass the
			// check.
			ShadowToast.reset();
			type(main, R.id.full_name, form[0]);
			type(main, R.id.email_address, form[1]);
			type(main, R.id.reg_password, form[2]);
			type(main, R.id.reg_c_password, form[3]);
			main.findViewById(R.id.register_btn).performClick();
			assertTrue(form[4], ShadowToast.showedToast(form[4]));
		}
		// None of the rows may lead to a login.
		assertFalse(prefs.get_islogin());
	}

	@Test
	public void logInFromTheLoginScreen() throws Exception {
		String email = newEmail();
		// Main_Activiti is built first because Login_activity opens above it.
		Robolectric.buildActivity(Main_Activiti.class).setup();
		Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
		type(login, R.id.user_name, email);
		type(login, R.id.password, "secret1");
		// Stopping the back end before the first click makes the request fail, which must show the
		// connection toast.
		Backend.stop();
		login.findViewById(R.id.login_btn).performClick();
		await(() -> "Internet Connection Problem".equals(ShadowToast.getTextOfLatestToast()));

		backend = backend();
		signUp("Asha Rao", email, "secret1");
		// The account now exists but the password is wrong, so the toast must say so and no login
		// is stored.
		type(login, R.id.password, "wrong!");
		login.findViewById(R.id.login_btn).performClick();
		await(() -> "Incorrect UserName or Password!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(prefs.get_islogin());

		type(login, R.id.password, "secret1");
		login.findViewById(R.id.login_btn).performClick();
		await(() -> prefs.get_islogin());
		// After a good login the login screen finishes, and the Main_Activiti it started shows the
		// logout entry in place of the login entry.
		assertTrue(login.isFinishing());
		Main_Activiti main = next(login);
		assertEquals("Asha Rao", menuName(main));
		assertEquals(View.VISIBLE, main.findViewById(R.id.logoutBtnLayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.loginBtnLayout).getVisibility());
	}

	@Test
	public void aWifiOnlyDeviceLogsIn() throws Exception {
		String email = newEmail();
		signUp("Asha Rao", email, "secret1");
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removes the mobile network and leaves a connected WiFi network, so the connection check
		// must pass on WiFi alone.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Robolectric.buildActivity(Main_Activiti.class).setup();
		Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
		type(login, R.id.user_name, email);
		type(login, R.id.password, "secret1");
		login.findViewById(R.id.login_btn).performClick();
		await(() -> prefs.get_islogin());
	}

	@Test
	public void facebookLogInSignsUpWithTheProfile() throws Exception {
		ActivityController<Main_Activiti> controller = Robolectric.buildActivity(Main_Activiti.class).setup();
		Main_Activiti main = controller.get();
		menuItem(main, R.id.loginBtnLayout);
		// With no access token yet, the click must neither log in nor start an activity.
		main.findViewById(R.id.login_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prefs.get_islogin());
		assertNull(shadowOf(main).getNextStartedActivity());

		String email = newEmail();
		// The token carries the profile fields that the sign-up is expected to send as name and
		// email.
		AccessToken.setCurrentAccessToken(new AccessToken(new JSONObject().put("name", "Ravi Kumar").put("email", email).put("gender", "male")));
		main.findViewById(R.id.login_button).performClick();
		// Runs a single queued task; after it the screen must already be finishing, before any
		// answer from the back end.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(main.isFinishing());
		// The screen is gone before the sign-up's answer comes; the answer's user id is kept.
		controller.pause().stop().destroy();
		// The back end keys users by email; the wait ends only once that user exists and its id is
		// the one Prefrence holds.
		await(() -> backend.users.containsKey(email) && backend.users.get(email).getString("userId").equals(prefs.get_userId()));
		assertEquals("Ravi Kumar", backend.users.get(email).getString("userName"));
		assertTrue(prefs.get_islogin());
		assertEquals("Ravi Kumar", menuName(next(main)));
	}

	@Test
	public void sideMenuItems() throws Exception {
		Main_Activiti main = Robolectric.buildActivity(Main_Activiti.class).setup().get();
		menuItem(main, R.id.shareBtnLayout);
		// Sharing wraps a send intent in a chooser; the app link travels as the shared text.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Constant_service.app_link, share.getStringExtra(Intent.EXTRA_TEXT));

		menuItem(main, R.id.rateBtnLayout);
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// Rating opens the app link directly as a view intent.
		assertEquals(Constant_service.app_link, rate.getDataString());

		menuItem(main, R.id.aboutusBtnLayout);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AboutusFragment);
		// Choosing a screen from the menu must also close the sliding menu.
		assertFalse(main.getSlidingMenu().isMenuShowing());
		menuItem(main, R.id.homeBtnLayout);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Theater_Fragment);
		menuItem(main, R.id.loginBtnLayout);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoginFragment);
		menuItem(main, R.id.exitBtnLayout);
		// Exit finishes Main_Activiti itself.
		assertTrue(main.isFinishing());
	}

	@Test
	public void logoutClearsTheLoginAndRestartsAsGuest() throws Exception {
		// Stored before the activity is built, so it starts as a logged-in user with a token and a
		// Facebook session.
		prefs.set_login("U1", true);
		prefs.set_userName("Asha Rao");
		prefs.set_tocken("token-1");
		AccessToken.setCurrentAccessToken(new AccessToken(new JSONObject()));
		Main_Activiti main = Robolectric.buildActivity(Main_Activiti.class).setup().get();
		assertEquals("Asha Rao", menuName(main));
		menuItem(main, R.id.logoutBtnLayout);
		assertFalse(prefs.get_islogin());
		// Logout must clear the login flag, the stored token and the current Facebook token.
		assertFalse(prefs.check_tocken());
		assertNull(AccessToken.getCurrentAccessToken());
		assertTrue(main.isFinishing());
		// The restarted screen shows the guest name and offers the login entry again.
		Main_Activiti guest = next(main);
		assertEquals("Guest User", menuName(guest));
		assertEquals(View.VISIBLE, guest.findViewById(R.id.loginBtnLayout).getVisibility());
	}

	@Test
	public void aboutUsLinksOpenInABrowser() throws Exception {
		Main_Activiti main = Robolectric.buildActivity(Main_Activiti.class).setup().get();
		menuItem(main, R.id.aboutusBtnLayout);
		assertEquals("About Us", title(main));
		// Paired by index with addresses: the click on links[i] must open addresses[i] as a view
		// intent.
		int[] links = { R.id.privacypolicy, R.id.Refunds, R.id.term_cond, R.id.fb, R.id.twit, R.id.instagram };
		String[] addresses = { "http://www.sampleapp.example/privacypolicy.html", "http://www.sampleapp.example/refund.html",
				"http://www.sampleapp.example/termsandconditions.html", "https://www.facebook.com/sampleapp",
				"https://twitter.com/sampleapp", "https://www.instagram.com/sampleapp" };
		for (int i = 0; i < links.length; i++) {
			main.findViewById(links[i]).performClick();
			Intent browser = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals(addresses[i], browser.getDataString());
		}
	}

	@Test
	public void reviewsAreListedAndPostedOnlyWhenComplete() throws Exception {
		String email = newEmail();
		// The reviewer gets an account first, so the login dialog later in the test can succeed.
		signUp("Meera", email, "secret1");
		Vendor_Activity vendors = vendorsOf(0);
		ListView list = (ListView) vendors.findViewById(R.id.lstvendor);
		// getView builds row 1 afresh; its rating button opens the reviews of the second vendor,
		// V2.
		list.getAdapter().getView(1, null, list).findViewById(R.id.btnrating_press).performClick();
		Rating_Activity reviews = next(vendors);
		assertEquals("V2", reviews.getIntent().getStringExtra("Vender_id"));
		// V2 starts with no reviews, so loading them ends in the empty-list toast.
		await(() -> "NoReview Found".equals(ShadowToast.getTextOfLatestToast()));

		View bar = reviews.getActionBar().getCustomView();
		bar.findViewById(R.id.img_addcomment).performClick();
		assertEquals(View.VISIBLE, reviews.findViewById(R.id.li_addcomment).getVisibility());
		// Posting checks, in order, the comment, then the rating, then the login; each click here
		// clears one check.
		reviews.findViewById(R.id.btn_postreview).performClick();
		assertEquals("Please add comment", ShadowToast.getTextOfLatestToast());
		type(reviews, R.id.edt_comment, "Hot and quick");
		reviews.findViewById(R.id.btn_postreview).performClick();
		assertEquals("Please Set Rate ", ShadowToast.getTextOfLatestToast());
		((RatingBar) reviews.findViewById(R.id.rating_reviewsc)).setRating(4);
		reviews.findViewById(R.id.btn_postreview).performClick();
		assertEquals("Please Login First", ShadowToast.getTextOfLatestToast());

		// The latest dialog is the login prompt shown with the login toast; logging in there
		// stores the login without leaving the screen.
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.edt_cust_email)).setText(email);
		((EditText) login.findViewById(R.id.edt_cust_password)).setText("secret1");
		login.findViewById(R.id.alert_submit).performClick();
		await(() -> prefs.get_islogin());
		// The same click now passes every check and posts the review.
		reviews.findViewById(R.id.btn_postreview).performClick();
		await(() -> "Reviews Post Sucessfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, backend.reviews.get("V2").length());
		// The review is stored with today's date in day-month-year form, formatted in the default
		// locale.
		assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()),
				backend.reviews.get("V2").getJSONObject(0).getString("reviewDate"));

		bar.findViewById(R.id.img_allcomment).performClick();
		ListView all = (ListView) reviews.findViewById(R.id.lstreviews);
		// The all-reviews list loads over the network, so the test waits for its one row.
		await(() -> all.getAdapter() != null && all.getAdapter().getCount() == 1);
		View row = all.getAdapter().getView(0, null, all);
		assertEquals("Hot and quick", ((TextView) row.findViewById(R.id.txt_message)).getText().toString());
		// The row shows the posted comment and the four-star rating.
		assertEquals(4f, ((RatingBar) row.findViewById(R.id.rating_allreviews)).getRating(), 0.01);
	}

	@Test
	public void reviewAnswersThatFailCloseTheWaitAndSaySo() throws Exception {
		// Gives V9 a single review that holds only an id, so its list answer lacks the usual
		// fields.
		backend.reviews.put("V9", new JSONArray().put(new JSONObject().put("reviewId", "R1")));
		Rating_Activity reviews = Robolectric.buildActivity(Rating_Activity.class, new Intent().putExtra("Vender_id", "V9")).setup().get();
		// The latest dialog at this point is the wait shown while reviews load; it must close
		// whatever the answer held.
		Dialog wait = ShadowDialog.getLatestDialog();
		await(() -> !wait.isShowing());

		Backend.stop();
		// Marking the user logged in skips the login prompt, so the click reaches the post request
		// itself.
		prefs.set_login("U1", true);
		type(reviews, R.id.edt_comment, "Hot and quick");
		((RatingBar) reviews.findViewById(R.id.rating_reviewsc)).setRating(4);
		reviews.findViewById(R.id.btn_postreview).performClick();
		// The failed post must raise the connection toast and close the wait again.
		await(() -> "Internet Connection Problem".equals(ShadowToast.getTextOfLatestToast()) && !wait.isShowing());
	}
}
