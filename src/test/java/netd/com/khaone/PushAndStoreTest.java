/*
 * Checks two parts of the app that need no screen: push messages and the local database. A push
 * arrives as a receive broadcast and is handled by GcmIntentService, which posts an order notice
 * unless the user turned notices off. DBHelper stores theatres, vendors, categories, items and
 * variants, and the tests insert rows and read them back through its select methods. push builds
 * one message and deliver runs it through the receiver and service, clearing earlier notices so
 * each call returns only what that message posted.
 */
package netd.com.khaone;

import static netd.com.khaone.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.telnotia.activitys.NotificationListActivity;
import com.telnotia.commans.LocationData;
import com.telnotia.commans.SubCategoryData;
import com.telnotia.commans.VendorData;
import com.telnotia.database.DBHelper;
import com.telnotia.notification.GcmIntentService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushAndStoreTest {

	/**
	 * Builds a receive broadcast carrying the message and order details. message_type is only
	 * added when one is given, so null makes a push with no type.
	 */
	static Intent push(String messageType) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("Message", "Your order O7 is on its way")
				.putExtra("OrderDeatils", "2 x Samosa, seat F12");
		return messageType == null ? intent : intent.putExtra("message_type", messageType);
	}

	/** Delivers a push as the system does and runs the service the receiver starts; the notices posted. */
	static List<Notification> deliver(Intent push) {
		NotificationManager notices = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears notices from earlier calls so the returned list holds only this push's notices.
		notices.cancelAll();
		app().sendBroadcast(push);
		// Idling the main looper runs the receiver, which must start GcmIntentService. Robolectric
		// records that start without running it, so the test builds the service and handles the
		// same intent itself.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
		return shadowOf(notices).getAllNotifications();
	}

	@Test
	public void pushMessagePostsTheOrderNoticeWhichOpensTheDetails() throws Exception {
		List<Notification> notices = deliver(push(null));
		assertEquals(1, notices.size());
		assertEquals("Order Conformations", shadowOf(notices.get(0)).getContentTitle());
		assertTrue(shadowOf(notices.get(0)).getContentText().toString().contains("Your order O7 is on its way"));
		// The notice's content intent must open NotificationListActivity, whose first content view
		// is a TextView showing both the message and the order details.
		Intent tap = shadowOf(notices.get(0).contentIntent).getSavedIntent();
		NotificationListActivity details = Robolectric.buildActivity(NotificationListActivity.class, tap).setup().get();
		String text = ((TextView) ((android.view.ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
		assertTrue(text.contains("Your order O7 is on its way"));
		assertTrue(text.contains("2 x Samosa, seat F12"));
	}

	@Test
	public void noNoticeWhenTheUserTurnedNoticesOff() {
		// With this default-preferences switch set to false, the same push posts nothing.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("prefnotificationservice", false).commit();
		assertTrue(deliver(push(null)).isEmpty());
	}

	@Test
	public void serviceTellsMessageTypesApart() {
		// send_error, deleted_messages and gcm each post one notice and an unknown type none,
		// while a push with no type posts one, as in the first test.
		assertEquals(1, deliver(push("send_error")).size());
		assertEquals(1, deliver(push("deleted_messages")).size());
		assertEquals(1, deliver(push("gcm")).size());
		assertTrue(deliver(push("some_other_type")).isEmpty());
	}

	@Test
	public void localStoreKeepsTheatresVendorsAndMenus() {
		DBHelper db = new DBHelper(app());
		// A fresh app has no theatre data yet.
		assertFalse(db.check_data());
		db.insertTheaterData(1, "T4", "E-Square Cinema", "Line 1", "University Road", "411016", "3", "0200000000", "18.53", "73.856",
				"P1", "IN", "MH", "Pune", "West");
		// Two inserts with the same id leave one theatre carrying the second name, so the later
		// insert replaces the earlier row.
		db.insertTheaterData(1, "T4", "E-Square", "Line 1", "University Road", "411016", "3", "0200000000", "18.53", "73.856",
				"P1", "IN", "MH", "Pune", "West");
		assertTrue(app().getDatabasePath("foodgallerydb.db").exists());
		assertTrue(db.check_data());
		List<LocationData> theatres = db.selectLocation();
		assertEquals(1, theatres.size());
		assertEquals("E-Square", theatres.get(0).theater_name);
		assertEquals("University Road", theatres.get(0).theater_address);
		// The latitude goes in as the text 18.53 and comes back as a double.
		assertEquals(18.53, theatres.get(0).loc_latitude, 1e-9);

		db.insertVendorData(1, "V1", "T4", "E-Square", "Snack Counter", "Co", "0200", "[\"Snacks\"]", "4.5", "true");
		db.insertVendorData(2, "V2", "T1", "City Pride", "Pizza Corner", "Co", "0201", "[\"Pizza\"]", "4.0", "false");
		// Only vendors of theatre T4 are returned, so V2 under T1 is left out, and delivery comes
		// back as the string true.
		List<VendorData> vendors = db.selectVendorData("T4");
		assertEquals(1, vendors.size());
		assertEquals("Snack Counter", vendors.get(0).vendor_name);
		assertEquals("true", vendors.get(0).vendor_delivery);

		db.insertCategoryData(11, "V1", "Snacks", "");
		db.insertCategoryData(12, "V1", "Beverages", "");
		// Categories are read back per vendor, with Snacks, inserted first, first.
		assertEquals("Snacks", db.selectCategoryItem("V1").get(0).getCategory_name());
		assertEquals(2, db.selectCategoryItem("V1").size());

		db.insertSubCategoryData(101, 11, "Samosa");
		db.insertSubCategoryVariantData(1001, 101, "Regular", 60);
		db.insertSubCategoryVariantData(1002, 101, "Large", 120);
		// Items are found through a category name under a vendor, each with its variants. The
		// price 120 comes back as a string.
		List<SubCategoryData> items = db.selectSubCatData("V1", "Snacks");
		assertEquals(1, items.size());
		assertEquals("Samosa", items.get(0).subcategory_name);
		assertEquals(2, items.get(0).arrsubcatevariant.size());
		assertEquals("120", items.get(0).arrsubcatevariant.get(1).item_price);

		// Deleting the theatre table also empties what check_data, selectVendorData and
		// selectSubCatData read, so vendors and menu items are gone too.
		db.deleteTheaterTable();
		assertFalse(db.check_data());
		assertTrue(db.selectVendorData("T4").isEmpty());
		assertTrue(db.selectSubCatData("V1", "Snacks").isEmpty());
	}

	@Test
	public void selectSubCatDataGroupsVariantsByItem() {
		DBHelper db = new DBHelper(app());
		db.insertCategoryData(11, "V1", "Snacks", "");
		db.insertCategoryData(21, "V9", "Snacks", "");
		db.insertSubCategoryData(101, 11, "Samosa");
		db.insertSubCategoryData(102, 11, "Popcorn");
		db.insertSubCategoryData(103, 11, "Nachos");
		db.insertSubCategoryData(201, 21, "Other vendor's item");
		db.insertSubCategoryVariantData(1001, 101, "Regular", 60);
		db.insertSubCategoryVariantData(1002, 102, "Small", 80);
		db.insertSubCategoryVariantData(1003, 102, "Large", 150);
		// Reusing variant id 1002 replaces Small with Medium, so Popcorn ends with two variants,
		// Medium first and then Large, each carrying the item's name in subCat_Name.
		db.insertSubCategoryVariantData(1002, 102, "Medium", 100);
		List<SubCategoryData> items = db.selectSubCatData("V1", "Snacks");
		assertEquals(3, items.size());
		assertEquals(1, items.get(0).arrsubcatevariant.size());
		assertEquals("Popcorn", items.get(1).subcategory_name);
		assertEquals(2, items.get(1).arrsubcatevariant.size());
		assertEquals("Medium", items.get(1).arrsubcatevariant.get(0).item_size);
		assertEquals("Popcorn", items.get(1).arrsubcatevariant.get(1).subCat_Name);
		assertEquals("Nachos", items.get(2).subcategory_name);
		assertTrue(items.get(2).arrsubcatevariant.isEmpty());
	}
}
