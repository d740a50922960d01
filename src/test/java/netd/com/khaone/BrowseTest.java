/*
 * Robolectric tests of browsing from the theatre list through vendors to a vendor's menu and cart.
 * Each test starts the Backend on its standard data and sets a GPS fix; serve swaps in other data,
 * and the After step restores the standard data. The helpers open screens the way taps do, follow
 * the started intents with next and poll with await while answers arrive off the main thread.
 * vendorsOf is also used by AccountTest to reach a vendor's reviews.
 */
package netd.com.khaone;

import static netd.com.khaone.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotia.activitys.Restorent_Menus_activity;
import com.telnotia.activitys.Vendor_Activity;
import com.telnotia.shared.Prefrence_Order;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * Runs before every test, so each test has a back end on the standard data and a known
	 * location.
	 */
	@Before
	public void nearTheatres() throws Exception {
		backend();
		setLocation(18.5204, 73.8567);
	}

	/**
	 * Clearing the property after each test means the next back end is started on the standard
	 * data again.
	 */
	@After
	public void standardData() {
		Backend.stop();
		System.clearProperty("backend.data");
	}

	/** Restarts the back-end stand-in on the given theatres, menus and vendors. */
	static void serve(String data) throws Exception {
		// The JSON is written to a temporary file, and the property points the back end at that
		// file.
		File file = File.createTempFile("theatres", ".json");
		Files.write(file.toPath(), data.getBytes());
		// The running back end is stopped first, so the one started next is the one that serves
		// the new data.
		Backend.stop();
		System.setProperty("backend.data", file.getPath());
		Backend.start();
	}

	static ListView theatres(Main_Activiti main) throws Exception {
		final ListView list = (ListView) main.findViewById(R.id.lsttheatername);
		// The list loads over the network, so the test waits until it holds at least one row.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	static String text(ListAdapter adapter, int position, int id) {
		// Builds the row afresh with no parent and reads the text of one of its views.
		return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
	}

	static void click(ListView list, int position) {
		// Passes the position as both the position and the id, as a tap on that row would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Opens the vendors of the theatre at the given place in the list, as a tap does. */
	static Vendor_Activity vendorsOf(int theatre) throws Exception {
		Main_Activiti main = Robolectric.buildActivity(Main_Activiti.class).setup().get();
		click(theatres(main), theatre);
		Vendor_Activity vendors = next(main);
		ListView list = (ListView) vendors.findViewById(R.id.lstvendor);
		await(() -> list.getAdapter() != null);
		return vendors;
	}

	/** Opens the menu of a vendor of the nearest theatre (E-Square, 1.1 km away). */
	static Restorent_Menus_activity menuOf(int vendor) throws Exception {
		Vendor_Activity vendors = vendorsOf(0);
		click((ListView) vendors.findViewById(R.id.lstvendor), vendor);
		Restorent_Menus_activity menu = next(vendors);
		// The pager's pages are created once the menu answer arrives, so the test waits for the
		// first tab.
		await(() -> tab(menu, 0) != null);
		return menu;
	}

	/**
	 * Returns null while the pager has no adapter or the page's fragment has no view yet, which
	 * lets callers poll it with await.
	 */
	static ExpandableListView tab(Restorent_Menus_activity menu, int position) {
		ViewPager pager = (ViewPager) menu.findViewById(R.id.pager);
		if (pager.getAdapter() == null) {
			return null;
		}
		// Selecting the page makes the pager create that fragment's view.
		pager.setCurrentItem(position);
		for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
			// Pages are matched by their viewPagerPosition argument, not by their order in the
			// fragment manager.
			if (f.getArguments().getInt("viewPagerPosition") == position && f.getView() != null) {
				return (ExpandableListView) f.getView().findViewById(R.id.explstsubcat);
			}
		}
		return null;
	}

	/** The + or - button of an item's variant row. */
	static void tap(ExpandableListView items, int item, int variant, int button) {
		ExpandableListAdapter adapter = items.getExpandableListAdapter();
		adapter.getChildView(item, variant, false, null, items).findViewById(button).performClick();
	}

	static String footer(Restorent_Menus_activity menu) {
		// Joins the count and the amount with a space, for example "3 Sub Total :300".
		return ((TextView) menu.findViewById(R.id.btn_txt_order_count)).getText() + " "
				+ ((TextView) menu.findViewById(R.id.txt_order_amt)).getText();
	}

	@Test
	public void theatreListShowsNearestFirstWithDistance() throws Exception {
		Main_Activiti main = Robolectric.buildActivity(Main_Activiti.class).setup().get();
		ListAdapter adapter = theatres(main).getAdapter();
		// The standard data has four theatres, listed nearest first.
		assertEquals(4, adapter.getCount());
		assertEquals("E-Square Cinema", text(adapter, 0, R.id.txttheatername));
		assertEquals("University Road, Pune", text(adapter, 0, R.id.txttheateraddress));
		assertEquals("1.1 km", text(adapter, 0, R.id.txttheaterdistance));
		assertEquals("INOX Bund Garden", text(adapter, 1, R.id.txttheatername));
		assertEquals("City Pride Kothrud", text(adapter, 2, R.id.txttheatername));
		assertEquals("PVR Phoenix Market City", text(adapter, 3, R.id.txttheatername));
	}

	@Test
	public void theatreListKeepsTheNearest24() throws Exception {
		// Thirty theatres are added from 30 down to 1, each i times 0.01 degrees of latitude from
		// the set location, so Theatre 1 is nearest though it is added last.
		StringBuilder data = new StringBuilder("{\"theatres\":[");
		for (int i = 30; i > 0; i--) {
			data.append("{\"theaterId\":\"X").append(i).append("\",\"theaterName\":\"Theatre ").append(i)
					.append("\",\"addressLine2\":\"\",\"location\":[").append(18.5204 + i * 0.01).append(",73.8567],\"vendors\":[]}")
					.append(i > 1 ? "," : "]}");
		}
		serve(data.toString());
		ListAdapter adapter = theatres(Robolectric.buildActivity(Main_Activiti.class).setup().get()).getAdapter();
		// Only the 24 nearest are kept: Theatre 1 first and Theatre 24 last.
		assertEquals(24, adapter.getCount());
		assertEquals("Theatre 1", text(adapter, 0, R.id.txttheatername));
		assertEquals("Theatre 24", text(adapter, 23, R.id.txttheatername));
	}

	@Test
	public void anAnswerWithoutTheatresListsNone() throws Exception {
		// A theatre with no location and no vendors gives an empty list instead of a failure.
		serve("{\"theatres\":[{\"theaterId\":\"X1\",\"theaterName\":\"No address\"}]}");
		ListView list = (ListView) Robolectric.buildActivity(Main_Activiti.class).setup().get().findViewById(R.id.lsttheatername);
		await(() -> list.getAdapter() != null);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void distanceReadsTheSameInACommaLocale() throws Exception {
		Locale before = Locale.getDefault();
		// The German locale writes decimals with a comma; the distance must still read 1.1 km.
		Locale.setDefault(Locale.GERMANY);
		try {
			ListAdapter adapter = theatres(Robolectric.buildActivity(Main_Activiti.class).setup().get()).getAdapter();
			assertEquals("1.1 km", text(adapter, 0, R.id.txttheaterdistance));
		} finally {
			// The previous locale is restored even when the check fails, so later tests keep their
			// locale.
			Locale.setDefault(before);
		}
	}

	@Test
	public void locationOffOffersTheSettings() throws Exception {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// With both providers off, GPSTracker finds no enabled provider and the screen must offer
		// the settings.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		ActivityController<Main_Activiti> controller = Robolectric.buildActivity(Main_Activiti.class).setup();
		Main_Activiti main = controller.get();
		// The first dialog shown is the settings alert titled "GPS settings".
		AlertDialog alert = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("GPS settings", shadowOf(alert).getTitle());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		// Back from the settings with the location on: the list loads, and only once.
		setLocation(18.5204, 73.8567);
		// Pause and resume stand for the return from the settings, now with a GPS fix.
		controller.pause().resume();
		assertEquals(4, theatres(main).getAdapter().getCount());
		// A second pause and resume must not show any new dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		controller.pause().resume();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void noAnswerGivesTheConnectionAlert() throws Exception {
		// With the back end stopped before the screen starts, the theatre request fails and a
		// "Connection Alert" dialog must appear.
		Backend.stop();
		Robolectric.buildActivity(Main_Activiti.class).setup();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Connection Alert", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void searchNarrowsByNameIgnoringCaseAndClearingReloads() throws Exception {
		Main_Activiti main = Robolectric.buildActivity(Main_Activiti.class).setup().get();
		ListView list = theatres(main);
		EditText search = (EditText) main.findViewById(R.id.edt_serch);
		// The lower-case text matches the upper-case name, so filtering ignores case.
		search.setText("inox");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("INOX Bund Garden", text(list.getAdapter(), 0, R.id.txttheatername));
		click(list, 0);
		// After filtering, row 0 is that theatre, and the tap passes its id, T2, in the started
		// intent.
		assertEquals("T2", shadowOf(main).getNextStartedActivity().getStringExtra("Theater_id"));
		search.setText("");
		// Clearing the text reloads the whole list, which arrives over the network, so the count
		// is awaited.
		await(() -> list.getAdapter().getCount() == 4);
	}

	@Test
	public void tappingATheatreListsItsVendors() throws Exception {
		Vendor_Activity vendors = vendorsOf(0);
		assertEquals("E-Square Cinema", AccountTest.title(vendors));
		ListView list = (ListView) vendors.findViewById(R.id.lstvendor);
		assertEquals(2, list.getAdapter().getCount());
		View snacks = list.getAdapter().getView(0, null, list);
		// The first vendor's row shows its name, cuisines and a 4.5 rating.
		assertEquals("Snack Counter", ((TextView) snacks.findViewById(R.id.txtvendorname)).getText().toString());
		assertEquals("Cusion: Snacks,Beverages", ((TextView) snacks.findViewById(R.id.txtcusine)).getText().toString());
		assertEquals(4.5f, ((android.widget.RatingBar) snacks.findViewById(R.id.rating_vendor)).getRating(), 0.01);
		// The first vendor shows the delivery icon; the second hides it and shows the delivery
		// text instead.
		assertEquals(View.VISIBLE, snacks.findViewById(R.id.imgDeliveryStatus).getVisibility());
		View coffee = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, coffee.findViewById(R.id.imgDeliveryStatus).getVisibility());
		assertEquals(View.VISIBLE, coffee.findViewById(R.id.txtDeliveryStatus).getVisibility());
	}

	@Test
	public void menuTabsAndCartButtonsChangeTheStoredCartAndFooter() throws Exception {
		Restorent_Menus_activity menu = menuOf(0);
		ViewPager pager = (ViewPager) menu.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// The tab order is not fixed, so the Snacks tab is found by its title.
		ExpandableListView snacks = tab(menu, pager.getAdapter().getPageTitle(0).equals("Snacks") ? 0 : 1);
		assertEquals(2, snacks.getExpandableListAdapter().getGroupCount());
		assertEquals(2, snacks.getExpandableListAdapter().getChildrenCount(0));

		// Two of item 0's second variant and one of item 1's first variant: three units and 300 in
		// all.
		tap(snacks, 0, 1, R.id.btn_add_number);
		tap(snacks, 0, 1, R.id.btn_add_number);
		tap(snacks, 1, 0, R.id.btn_add_number);
		assertEquals("3 Sub Total :300", footer(menu));
		// Removing one unit gives two units and 180, so that variant costs 120 and the other 60;
		// the stored cart keeps both as two entries.
		tap(snacks, 0, 1, R.id.btn_minus_number);
		assertEquals("2 Sub Total :180", footer(menu));
		assertEquals(2, new Prefrence_Order(menu).get_order_jsonarray().length());
	}

	@Test
	public void addingIsRefusedWhereTheVendorDoesNotDeliver() throws Exception {
		// Vendor 1 of the nearest theatre does not deliver, so adding shows a refusal and leaves
		// the stored cart empty.
		Restorent_Menus_activity menu = menuOf(1);
		tap(tab(menu, 0), 0, 0, R.id.btn_add_number);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.txt_message)).getText().toString().startsWith("Currently delivery is not available"));
		assertEquals(0, new Prefrence_Order(menu).get_order_jsonarray().length());
	}

	@Test
	public void addingIsRefusedFromAFarTheatre() throws Exception {
		// Theatre 2 is far from the set location, so adding from its first vendor's menu shows the
		// distance refusal.
		Vendor_Activity vendors = vendorsOf(2);
		click((ListView) vendors.findViewById(R.id.lstvendor), 0);
		Restorent_Menus_activity menu = next(vendors);
		await(() -> tab(menu, 0) != null);
		tap(tab(menu, 0), 0, 0, R.id.btn_add_number);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString()
				.startsWith("You are currently far too away"));
		assertEquals(0, new Prefrence_Order(menu).get_order_jsonarray().length());
	}

	@Test
	public void aMenuWithNoAnswerClosesItsWait() throws Exception {
		Backend.stop();
		// With no back end, the menu request fails; the wait must still close, and the pager must
		// end up with no pages.
		Restorent_Menus_activity menu = Robolectric.buildActivity(Restorent_Menus_activity.class,
				new Intent().putExtra("Vendar_Id", "V1")).setup().get();
		Dialog wait = ShadowDialog.getLatestDialog();
		await(() -> !wait.isShowing());
		assertEquals(0, ((ViewPager) menu.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void checkoutWithAnEmptyCartGivesAToast() throws Exception {
		Restorent_Menus_activity menu = menuOf(0);
		// With nothing in the cart, checkout shows a toast and starts no activity.
		menu.findViewById(R.id.btn_checkout_cat).performClick();
		assertEquals("Please add Item in Cart !!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
