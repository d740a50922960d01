/*
 * Drives the app from its splash screen with Robolectric against the local Backend server on port
 * 8080. The splash hands over to the main screen after its fixed delay, and the main screen holds
 * the theatre list with a sliding left menu. A first launch registers the device with the server
 * once, and a launch with the server stopped saves no app id. Each test starts or stops Backend
 * first, because the device registration these tests check is answered by that server.
 */
package netd.com.khaone;

import static netd.com.khaone.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.telnotia.activitys.SplashActivity;
import com.telnotia.fragment.LeftSlidingMenuFragment;
import com.telnotia.fragment.Theater_Fragment;
import com.telnotia.shared.Prefrence;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashOpensTheatreScreenWithLeftMenuBehind() throws Exception {
		// The server must run before the splash is built so the launch's requests get an answer,
		// and the fixed location is set before any screen starts.
		backend();
		setLocation(18.5204, 73.8567);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Right after setup nothing has been started yet. Only after the paused main looper is
		// advanced by SPLASHTIME does the splash finish, which shows the hand-over waits for that
		// delay.
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASHTIME));
		assertTrue(splash.isFinishing());

		// The activity the splash started must be Main_Activiti, with the theatre list in the
		// content frame and the left menu fragment in the layout behind it.
		Main_Activiti main = next(splash);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Theater_Fragment);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_left_layout) instanceof LeftSlidingMenuFragment);
		SlidingMenu menu = main.getSlidingMenu();
		assertFalse(menu.isMenuShowing());
		assertFalse(main.findViewById(R.id.homeBtnLayout).isShown());

		// Tapping the menu button in the action bar's custom view opens the menu, and only then is
		// its home entry on screen.
		main.getActionBar().getCustomView().findViewById(R.id.imgbtnmenu).performClick();
		assertTrue(menu.isMenuShowing());
		assertTrue(main.findViewById(R.id.homeBtnLayout).isShown());
		assertEquals(View.VISIBLE, main.findViewById(R.id.loginBtnLayout).getVisibility());
	}

	@Test
	public void firstLaunchRegistersTheDeviceOnce() throws Exception {
		Backend backend = backend();
		// The device id is fixed before launch so the install can be looked up in backend.installs
		// under that key.
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
		Prefrence prefs = new Prefrence(app());
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Registration is not finished when setup returns, so the test polls until the app id is
		// saved.
		await(() -> !prefs.get_appid().isEmpty());
		String token = app().getSharedPreferences("userinfofile", 0).getString("token", "");
		assertFalse(token.isEmpty());
		assertEquals(token, backend.installs.get("device-42").getString("token"));
		assertEquals(backend.installs.get("device-42").getString("appId"), prefs.get_appid());

		// A second launch must not post another install. The sleep and idle give any request it
		// makes time to arrive before the count and saved token are compared.
		int installs = backend.installs.size();
		Robolectric.buildActivity(SplashActivity.class).setup();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(installs, backend.installs.size());
		assertEquals(token, app().getSharedPreferences("userinfofile", 0).getString("token", ""));
	}

	@Test
	public void firstLaunchWithNoAnswerLeavesTheDeviceUnregistered() throws Exception {
		// With no server to answer, the app id must still be empty after a second of waiting, so a
		// failed registration saves nothing.
		Backend.stop();
		Robolectric.buildActivity(SplashActivity.class).setup();
		long until = System.currentTimeMillis() + 1000;
		await(() -> System.currentTimeMillis() > until);
		assertEquals("", new Prefrence(app()).get_appid());
	}
}
