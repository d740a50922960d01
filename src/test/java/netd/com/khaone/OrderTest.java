/*
 * Takes a cart from the vendor menu through the order summary and confirmation to a posted order.
 * Along the way it checks the views, the cart saved by Prefrence_Order and what reaches Backend.
 * The @Before step fills the same cart for every test, and confirmation checks out from the menu
 * for the tests that need the confirmation screen. menuOf, tab, tap, footer and text come from
 * BrowseTest, so these tests rely on its row positions and on the menu data Backend serves.
 */
package netd.com.khaone;

import static netd.com.khaone.AppTestSupport.*;
import static netd.com.khaone.BrowseTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotia.activitys.Login_activity;
import com.telnotia.activitys.Order_Conformation;
import com.telnotia.activitys.Order_summery;
import com.telnotia.activitys.Restorent_Menus_activity;
import com.telnotia.activitys.Vendor_Activity;
import com.telnotia.adapter.ExpandableListAdapter;
import com.telnotia.commans.SubCategoryVariantItem;
import com.telnotia.shared.Prefrence;
import com.telnotia.shared.Prefrence_Order;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/**
	 * The menu screen fillTheCart leaves with three items in the cart; each test starts from it.
	 */
	Restorent_Menus_activity menu;

	/** The menu of E-Square's Snack Counter with two large samosas (120 each) and a cold drink at MRP. */
	@Before
	public void fillTheCart() throws Exception {
		backend();
		setLocation(18.5204, 73.8567);
		menu = menuOf(0);
		ViewPager pager = (ViewPager) menu.findViewById(R.id.pager);
		// The tab order is checked rather than assumed: if the first page is Snacks the snacks tab
		// is 0, otherwise 1, and 1 - snacks always picks the other tab.
		int snacks = pager.getAdapter().getPageTitle(0).equals("Snacks") ? 0 : 1;
		// Two taps on the same row add two of one variant. With one more item from the other tab
		// the footer shows 3 items but 240, which is just 2 × 120, so the third item adds nothing
		// to the subtotal.
		tap(tab(menu, snacks), 0, 1, R.id.btn_add_number);
		tap(tab(menu, snacks), 0, 1, R.id.btn_add_number);
		tap(tab(menu, 1 - snacks), 0, 0, R.id.btn_add_number);
		assertEquals("3 Sub Total :240", footer(menu));
	}

	/**
	 * Checks out from the menu and returns the confirmation screen that the checkout starts.
	 */
	static Order_Conformation confirmation(Restorent_Menus_activity menu) throws Exception {
		menu.findViewById(R.id.btn_checkout_cat).performClick();
		return next(menu);
	}

	@Test
	public void summaryGroupsTheCartAndItsButtonsChangeIt() throws Exception {
		menu.findViewById(R.id.btn_txt_order_count).performClick();
		Order_summery summary = next(menu);
		ListView list = (ListView) summary.findViewById(R.id.listView_summery);
		ListAdapter adapter = list.getAdapter();
		// Six rows: a header per category, a row per item and a row per variant, giving Snacks,
		// Samosa, Large, Beverages, Cold Drink and its MRP variant.
		assertEquals(6, adapter.getCount());
		assertEquals("Snacks", text(adapter, 0, R.id.list_item_hsection_text));
		assertEquals("Samosa", text(adapter, 1, R.id.list_item_section_text));
		assertEquals("Large", text(adapter, 2, R.id.lblListItem));
		assertEquals("2", text(adapter, 2, R.id.txt_order_count));
		assertEquals("Beverages", text(adapter, 3, R.id.list_item_hsection_text));
		assertEquals("Cold Drink", text(adapter, 4, R.id.list_item_section_text));
		assertEquals("MRP", text(adapter, 5, R.id.lblListPrice));

		// One more drink and one fewer samosa leave 1 samosa and 2 drinks, still 3 items. The
		// subtotal falls from 240 to 120 because the drink adds nothing.
		adapter.getView(5, null, list).findViewById(R.id.btn_add_number).performClick();
		adapter.getView(2, null, list).findViewById(R.id.btn_minus_number).performClick();
		TextView amount = (TextView) summary.findViewById(R.id.txt_order_amt);
		assertEquals("Sub Total:" + summary.getString(R.string.Rs) + " 120", amount.getText().toString());
		assertEquals("3", ((TextView) summary.findViewById(R.id.footer).findViewById(R.id.txt_order_count)).getText().toString());
		// The menu footer and the saved cart change too, so the summary's buttons write through to
		// the cart the menu reads.
		assertEquals("3 Sub Total :120", footer(menu));
		JSONArray cart = new Prefrence_Order(summary).get_order_jsonarray();
		assertEquals("1", cart.getJSONObject(0).getString("item_qty"));
		assertEquals("2", cart.getJSONObject(1).getString("item_qty"));

		// Checking out from the summary carries theatre id T4 on to the confirmation, with the
		// same subtotal.
		summary.findViewById(R.id.btn_checkout_cat).performClick();
		Order_Conformation confirmation = next(summary);
		assertEquals("T4", confirmation.getIntent().getStringExtra("Theater_id"));
		assertEquals("Sub Total:" + summary.getString(R.string.Rs) + " 120",
				((TextView) confirmation.findViewById(R.id.txt_order_amt)).getText().toString());
	}

	@Test
	public void checkoutWhileLoggedOutOffersTheLoginScreen() throws Exception {
		// Backend.start returns the server already running, so comparing its order count before
		// and after shows nothing was posted while logged out.
		int orders = Backend.start().orders.size();
		Order_Conformation confirmation = confirmation(menu);
		confirmation.findViewById(R.id.btn_checkout_cat).performClick();
		// Without a login, checkout opens a dialog whose submit button closes it and starts
		// Login_activity.
		Dialog login = ShadowDialog.getLatestDialog();
		login.findViewById(R.id.alert_submit).performClick();
		assertFalse(login.isShowing());
		assertTrue(next(confirmation) instanceof Login_activity);
		assertEquals(orders, Backend.start().orders.size());
	}

	@Test
	public void placingAnOrderPostsTheCartAndGoesBackToTheVendors() throws Exception {
		// Marks U7 as logged in, which makes checkout open the seat dialog instead of the login
		// prompt.
		new Prefrence(menu).set_login("U7", true);
		Order_Conformation confirmation = confirmation(menu);
		ListView list = (ListView) confirmation.findViewById(R.id.listView_conformorder);
		// The list holds a section row and a variant row per item, so two items give four rows.
		// Row 1 shows the line total 240 for quantity 2.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Samosa", text(list.getAdapter(), 0, R.id.list_item_section_text));
		assertEquals("240", text(list.getAdapter(), 1, R.id.lblListPrice));
		assertEquals("Qty-2", text(list.getAdapter(), 1, R.id.txt_order_count));
		assertEquals("MRP", text(list.getAdapter(), 3, R.id.lblListPrice));

		confirmation.findViewById(R.id.btn_checkout_cat).performClick();
		Dialog seat = ShadowDialog.getLatestDialog();
		((EditText) seat.findViewById(R.id.edt_cust_screennum)).setText("3");
		((EditText) seat.findViewById(R.id.edt_cust_seatnum)).setText("F12");
		((EditText) seat.findViewById(R.id.customer_special_request)).setText("No onion");
		// The answer arrives asynchronously. The test waits until a new dialog with an ok button
		// replaces the seat dialog, then reads the last order the server recorded.
		seat.findViewById(R.id.alert_submit).performClick();
		Backend backend = Backend.start();
		await(() -> ShadowDialog.getLatestDialog() != seat && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);

		// The server adds vendorId from the address and orderId itself, and every other field is
		// the app's request body. The drink's unitPrice of -25 goes out as sent, while value stays
		// 240.
		JSONObject order = backend.orders.get(backend.orders.size() - 1);
		assertEquals("V1", order.getString("vendorId"));
		assertEquals("U7", order.getString("customerId"));
		assertEquals("F12", order.getString("seatNo"));
		assertEquals("3", order.getString("screenNo"));
		assertEquals("No onion", order.getString("customerSpecialRequest"));
		assertEquals(240, order.getInt("value"));
		JSONArray items = order.getJSONArray("items");
		assertEquals(2, items.length());
		assertEquals("Samosa", items.getJSONObject(0).getString("item2"));
		assertEquals("Large", items.getJSONObject(0).getString("size"));
		assertEquals(2, items.getJSONObject(0).getInt("quantity"));
		assertEquals(240, items.getJSONObject(0).getInt("totalValue"));
		assertEquals(-25, items.getJSONObject(1).getInt("unitPrice"));

		// Ok on the result dialog returns to the vendor list of the same theatre.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Vendor_Activity vendors = next(confirmation);
		assertEquals("T4", vendors.getIntent().getStringExtra("Theater_id"));
	}

	@Test
	public void anOrderWithNoAnswerSaysSo() throws Exception {
		new Prefrence(menu).set_login("U7", true);
		Order_Conformation confirmation = confirmation(menu);
		confirmation.findViewById(R.id.btn_checkout_cat).performClick();
		Dialog seat = ShadowDialog.getLatestDialog();
		// The server is stopped after the seat dialog opens but before submit, so the post gets no
		// answer and the app must show the connection-problem toast.
		Backend.stop();
		seat.findViewById(R.id.alert_submit).performClick();
		await(() -> "Internet Connection Problem".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cartMergeAppendsReplacesAndDrops() throws Exception {
		Prefrence_Order cart = new Prefrence_Order(menu);
		// The cart is kept across screens, so it is emptied first to drop the entries fillTheCart
		// saved.
		cart.Reset_order_cart();
		// The test saves each array update_injson returns through set_order_jsonarray before
		// reading the cart back.
		ExpandableListAdapter adapter = new ExpandableListAdapter(menu, new java.util.ArrayList<>());
		SubCategoryVariantItem tea = new SubCategoryVariantItem(1, 10, "Tea", "Cup", "30");
		// The quotes in the name check that the saved JSON keeps escaped text intact.
		SubCategoryVariantItem cake = new SubCategoryVariantItem(2, 20, "Cake \"Choco\"", "Slice", "-25");
		cart.set_order_jsonarray(adapter.update_injson(tea, "V1", "Drinks", 1));
		cart.set_order_jsonarray(adapter.update_injson(cake, "V1", "Desserts", 2));
		assertEquals(2, cart.get_order_jsonarray().length());
		assertEquals("Cake \"Choco\"", cart.get_order_jsonarray().getJSONObject(1).getString("item2"));
		// A second update for the same variant sets its quantity to 3 rather than adding 1 + 3 =
		// 4, and keeps two entries.
		cart.set_order_jsonarray(adapter.update_injson(tea, "V1", "Drinks", 3));
		assertEquals("3", cart.get_order_jsonarray().getJSONObject(0).getString("item_qty"));
		assertEquals(2, cart.get_order_jsonarray().length());
		// Three teas at 30 make 90 and the two cakes priced -25 add nothing, so the footer shows 5
		// items and 90.
		adapter.update_item_size_amt();
		assertEquals("5 Sub Total :90", footer(menu));
		// Quantity 0 drops the entry, leaving only the cake with variant id 20.
		cart.set_order_jsonarray(adapter.update_injson(tea, "V1", "Drinks", 0));
		assertEquals(1, cart.get_order_jsonarray().length());
		assertEquals("20", cart.get_order_jsonarray().getJSONObject(0).getString("variant_id"));
	}
}
