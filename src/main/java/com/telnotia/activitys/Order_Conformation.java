/*
 * Shows the order that is stored through Prefrence_Order for confirmation and, on checkout, posts
 * it to the server. init_json_slice reads the stored entries three times: first to get the
 * distinct section names (item1), then the distinct sub-section names (item2) for each section,
 * then the entries under each pair. set_up_item flattens those groups into rows for the list
 * adapter. Checkout asks a logged-in user for screen and seat, builds a JSON payload and hands it
 * to Parse together with uiHandler. Parse's reply comes back through handleEvent, which closes the
 * progress dialog and shows either the success dialog or a toast.
 */
package com.telnotia.activitys;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnotia.adapter.OrderConformation_adapter;
import com.telnotia.commans.EntryItem;
import com.telnotia.commans.Item;
import com.telnotia.commans.SectionItem1;
import com.telnotia.services.Constant_service;
import com.telnotia.services.Parse;
import com.telnotia.shared.Prefrence;
import com.telnotia.shared.Prefrence_Order;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import netd.com.khaone.Main_Activiti;
import netd.com.khaone.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order_Conformation extends Activity implements OnClickListener {
	ListView listview;
	Prefrence_Order Shared_order;
	Context context;
	/**
	 * Flat rows handed to the adapter; set_up_item rebuilds the list from scratch each time it
	 * runs.
	 */
	ArrayList<Item> 									items;
	private ProgressDialog 										progressDialog 		= null;
	private Handler 									uiHandler;
	ArrayList<String> 											section_names;
	ArrayList<List<String>> 									item_names;
	/**
	 * Indexed [section][sub-section], giving a list of entries; the first two indices line up with
	 * section_names and item_names.get(i).
	 */
	ArrayList<ArrayList<ArrayList<JSONObject>>> 				item_entries;
	/**
	 * Static so that the static set_order_visible can reach them; they refer to the views of
	 * whichever instance ran init most recently.
	 */
	static TextView 											txt_order_amt,txt_order_count;
	/**
	 * Assigned from the order entries while the payload is built in EnterSheet_Dialog.
	 */
	public static String  										vendor_id = "";
	String														theater_id;
	Prefrence													Shared;
	Button														btn_checkout;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.order_conformation);
		context = this;
		// Kept so the success dialog can pass it on to Vendor_Activity.
		theater_id = getIntent().getStringExtra("Theater_id");
		init();
		// The extras are joined onto "", so an absent extra becomes the text "null", not null;
		// this also means set_order_visible receives non-null strings.
		set_order_visible(""+getIntent().getStringExtra("count"),""+getIntent().getStringExtra("amt"));
	}
	
	public void init()
	{
		setActtionBar();
		Shared_order = new Prefrence_Order(this);
		Shared = new Prefrence(this);
		listview = (ListView) findViewById(R.id.listView_conformorder);
		txt_order_amt	 = (TextView) findViewById(R.id.txt_order_amt);
		txt_order_count = (TextView) findViewById(R.id.txt_order_count);
		
		btn_checkout = (Button) findViewById(R.id.btn_checkout_cat);
		btn_checkout.setOnClickListener(this);
		// The progress dialog and handler are created before any click can reach
		// EnterSheet_Dialog, which shows the one and passes the other to Parse.
		pregress_dialog();
		Handlar_call();
		init_json_slice();
	}
	
	public void init_json_slice()
	{	
		// Example: stored entries (A,x), (B,y), (A,x), (A,z) give sections [A,B], sub-sections
		// [[x,z],[y]] and entries [[[e0,e2],[e3]],[[e1]]].
		section_names = get_all_sectionname();
		// A LinkedHashSet removes repeats and keeps each name where it first appears, so sections
		// are listed in first-stored order.
		section_names = new ArrayList<String>(new LinkedHashSet<String>(section_names));
		item_names = get_all_item1(section_names);
		item_entries = get_all_item2(item_names,section_names);
		set_up_item();		
	}
	
	public void set_up_item()
	{
		items = new ArrayList<Item>();
		for(int i=0; i<section_names.size();i++)
		{
			// Relies on item_names and item_entries having been built from this same
			// section_names, so index i means the same section in all three.
			for (int j = 0; j < item_names.get(i).size(); j++) 
			{
				ArrayList<JSONObject> jarray = item_entries.get(i).get(j);
				Log.e("user Tesi", "i" + i + "j" + j);
				// Each sub-section gets a header row followed by its entries; in this list no row
				// is added for the section name itself.
				items.add(new SectionItem1(item_names.get(i).get(j)));

				for (int k = 0; k < jarray.size(); k++)
				{
					JSONObject jobj = jarray.get(k);
					try {
						Log.e("array", jobj.toString());
						Log.e("array", "i-" + i + ":j-" + j + ":k-" + k);
						// If any of these keys is missing, only this entry is skipped and the
						// other rows are still added.
						items.add(new EntryItem(jobj.getString("subcategory_id"), jobj.getString("variant_id"), jobj
								.getString("item_qty"), jobj.getString("item_size"), jobj.getString("item_price"),jobj));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		OrderConformation_adapter adapter = new OrderConformation_adapter(this, items);
		listview.setAdapter(adapter);
	}
	
	// Groups the stored order entries by section (item1) and then by sub-section (item2)
	public ArrayList<ArrayList<ArrayList<JSONObject>>> get_all_item2(ArrayList<List<String>> item_names,ArrayList<String> section_names)
	{
		ArrayList<ArrayList<ArrayList<JSONObject>>> data_ = new ArrayList<ArrayList<ArrayList<JSONObject>>>();
		// This is the same stored array the other two readers use. If it changed between the
		// calls, the indices would no longer match.
		JSONArray jarray = Shared_order.get_order_jsonarray();
		
		// result[i][j] holds the entries whose item1 and item2 match section i and sub-section j
		// exactly, as the names were told apart. It re-scans every entry for each pair, so the
		// cost is sections × sub-sections × entries.
		for(int i=0; i<section_names.size();i++)
		{
			ArrayList<ArrayList<JSONObject>> item2 = new ArrayList<ArrayList<JSONObject>>();
			for(int j=0;j<item_names.get(i).size();j++)
			{
				Log.e("first_array j="+j, jarray.toString());
				ArrayList<JSONObject> array = new ArrayList<JSONObject>();
				for(int k = 0; k<jarray.length(); k++)
				{
					try {
						JSONObject jobj = jarray.getJSONObject(k);
						// Matching uses String.equals, so it is case-sensitive and exact; an entry
						// without item1 or item2 throws, is logged, and is left out.
						if(jobj.getString("item1").equals(section_names.get(i)))
						{
							if(jobj.getString("item2").equals(item_names.get(i).get(j)))
							{
								Log.e("first_a i" + i + "-j-"+j +"-k-"+k, jobj.toString());
								array.add(jobj);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				item2.add(array);
			}
			data_.add(item2);
		}
		return data_;
	}
	
	// Distinct sub-section names (item2) for each section name
	public ArrayList<List<String>> get_all_item1(ArrayList<String> arrString)
	{
		ArrayList<List<String>> array_item2 = new ArrayList<List<String>>();
		
		JSONArray jarray = Shared_order.get_order_jsonarray();
		// For each section, this collects the item2 of the entries that match it exactly.
		// Duplicates are then removed, keeping first-seen order.
		for(int j = 0 ;j<arrString.size();j++)
		{
			List<String> ar_list = new ArrayList<String>();
			for (int i = 0; i < jarray.length(); i++) {
				try {
					JSONObject jobj = jarray.getJSONObject(i);
					if(jobj.getString("item1").equals(arrString.get(j)))
					{
						ar_list.add(jobj.getString("item2"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Each section's list is deduplicated on its own, so the same item2 name can appear
			// under two different sections.
			array_item2.add(new ArrayList<String>(new LinkedHashSet<String>(ar_list)));
		}
		
		return array_item2;
	}
	
	public ArrayList<String> get_all_sectionname()
	{
		JSONArray jarray = Shared_order.get_order_jsonarray();
		ArrayList<String>  s = new ArrayList<String>();
		for (int i = 0; i < jarray.length(); i++) 
		{
			try {
				JSONObject jobj = jarray.getJSONObject(i);
				// An entry with no item1 throws JSONException; it is logged, and the entry is left
				// out of every later grouping too.
				s.add(jobj.getString("item1"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return s;
	}
	
	/**
	 * Requires init to have run so the static views are set. Returns false in every case.
	 */
	public static  boolean set_order_visible(String count,String Amt)
	{
		// A count of "0" leaves whatever text the amount view already had; the count itself is
		// always written.
		if(!count.equals("0"))
		{
			txt_order_amt.setText(""+ Amt);
		}
		txt_order_count.setText(count);
		return false;
	}
	
	private void Order_conformation()
	{
		Dialog alert = new Dialog(context);
		LayoutInflater factory = getLayoutInflater();
		RelativeLayout rl = (RelativeLayout) factory.inflate(R.layout.order_conformation_dialog, null);
		Button conformationok = (Button) rl.findViewById(R.id.ok);
		conformationok.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(getApplicationContext(),Main_Activiti.class);
				startActivity(i);
			}
		});
	}
	
	/**
	 * getActionBar exists only from Honeycomb on, which is why the annotation is there.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setActtionBar()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.layout_back_actionbar, null);
		TextView txt = (TextView) rowView.findViewById(R.id.txttabtitle);
		txt.setText("Order Confirmation");
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(rowView);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		// setDisplayShowCustomEnabled(true) is what makes the inflated rowView, with its title and
		// back button, replace the default bar content.
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.backgroud));
		actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        
        ImageButton btn_menu = (ImageButton) rowView.findViewById(R.id.imgbtnback);
        btn_menu.setOnClickListener(new OnClickListener() 
        {
			@Override
			public void onClick(View v)
			{
				// The custom back button simply finishes this screen and returns to the previous
				// activity.
				finish();
			}
		});
	}
	
	/**
	 * We write all the handleEvents in this method.
	 * 
	 * @param what
	 *            It is the case number that determines the type of call to be
	 *            handled
	 * @param obj
	 *            It is the response we got from HTTP call and passed as a
	 *            parameter to this method.
	 * @throws JSONException
	 */
	protected void handleEvent(int what, Object obj) throws JSONException {
		Log.i("flow-control", "Entered handleEvent method");
		// Dismissing before the switch closes the spinner for every message, including what values
		// that no case handles.
		progressDialog.dismiss();
		switch (what) {
			
			// The request code passed to Parse in EnterSheet_Dialog.
			case Constant_service.Order_post_type: {
				Log.i("flow-control", "Order is of post type");
				JSONObject response = (JSONObject) obj;
				// No answer gives the connection toast. Anything other than a success value
				// reading "true" is shown as a toast containing the raw response.
				if (response == null) {
					Toast.makeText(getApplicationContext(), "Internet Connection Problem", Toast.LENGTH_LONG).show();
				} else if (response.has("success") && response.getString("success").equals("true")) {
					Log.i("flow-control", "Response was parsed to JSON and it has success message.");
					// If "data" is absent this throws; the JSONException is logged in
					// handleMessage and no dialog appears, though the spinner is already gone.
					JSONObject dataObject = response.getJSONObject("data");
					Log.i("flow-control", "Creating alert dialog box for order confirmation.");
					Dialog orderconformationalert = new Dialog(context);
					LayoutInflater inflate = getLayoutInflater();
					RelativeLayout ln = (RelativeLayout) inflate.inflate(R.layout.order_conformation_dialog, null);
					Button ok = (Button) ln.findViewById(R.id.ok);
					ok.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// After success the user goes to Vendor_Activity for the same theater,
							// and the confirmation dialog closes.
							Intent i = new Intent(getApplicationContext(),Vendor_Activity.class);
							i.putExtra("Theater_id", theater_id);
							startActivity(i);
							orderconformationalert.dismiss();
						}
					});
					// requestWindowFeature must come before setContentView, or Android throws.
					orderconformationalert.requestWindowFeature(Window.FEATURE_NO_TITLE);
					orderconformationalert.setContentView(ln);
					// The transparent window background leaves only the inflated layout visible.
					orderconformationalert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					orderconformationalert.show();
				}
				else
				{
					Toast.makeText(getApplicationContext(), response.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
		Log.i("flow-control", "Exited handleEvent method");
	}
	
	public void Handlar_call()
	{
		// The Handler is created during onCreate, so it binds to the main thread's looper and
		// handleEvent runs on the UI thread, where it can touch dialogs and toasts.
		uiHandler = new Handler() {
			/**
			 * This method receives the message from parsing class and based on
			 * it, it peforms UI actions.
			 */
			@Override
			public void handleMessage(Message msg) {
				try {
					// JSONExceptions from handleEvent end here and are only logged; the user sees
					// nothing more.
					handleEvent(msg.what, msg.obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	public void pregress_dialog() 
	{
		progressDialog = new ProgressDialog(this);
		// Since it cannot be cancelled, only handleEvent dismisses it after a reply arrives.
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Please wait...");
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.btn_checkout_cat:
			{
				// Prefrence decides the path: logged-in users enter seat details, everyone else
				// gets the login prompt.
				if(Shared.get_islogin())
				{
					EnterSheet_Dialog();
				}
				else
				{
					login_conformation();
				}
			}break;
		}
	}

	/**
	 * Both buttons dismiss the prompt. Submit also opens Login_activity without finishing this
	 * activity.
	 */
	private void login_conformation()
	{
		final Dialog alert = new Dialog(context);
		LayoutInflater factory = getLayoutInflater();
		RelativeLayout rl = (RelativeLayout) factory.inflate(R.layout.custom_loginconformation, null);
		Button alertClose = (Button) rl.findViewById(R.id.alert_close_btn);
		alertClose.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				alert.dismiss();
			}
		});

		Button submit = (Button) rl.findViewById(R.id.alert_submit);
		submit.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(getApplicationContext(),Login_activity.class);
				startActivity(i);
				alert.dismiss();
			}
		});
		
		// Must precede setContentView, as Android requires.
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(rl);
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alert.show();

		
	}
	
	private void EnterSheet_Dialog()
	{
		final Dialog alert = new Dialog(context);
		LayoutInflater factory = getLayoutInflater();
		RelativeLayout rl = (RelativeLayout) factory.inflate(R.layout.custom_screennumber, null);
		final EditText edt_screen = (EditText) rl.findViewById(R.id.edt_cust_screennum);
		final EditText edt_seat = (EditText) rl.findViewById(R.id.edt_cust_seatnum);
		final EditText edtCustomenrRequest = (EditText) rl.findViewById(R.id.customer_special_request);
		Button submit = (Button) rl.findViewById(R.id.alert_submit);
		submit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				try{
					JSONArray jarray = new JSONArray();
					JSONArray order_array =	Shared_order.get_order_jsonarray();
					int order_values = 0;
					for(int i =0;i < order_array.length(); i++)
					{
						JSONObject jobj = order_array.getJSONObject(i);
						// After the loop this holds the last entry's vendor_id; with an empty
						// order it keeps whatever value it had before.
						vendor_id = jobj.getString("vendor_id");
						// Only whole numbers parse. A price like "12.50" throws
						// NumberFormatException, which is caught below: nothing is sent, and a
						// toast says so.
						// Example: price 120, qty 3 gives totalValue 360; a price of -25 (MRP) counts
						// as 0, as in the shown totals. The int sum can overflow on very large totals.
						int item_price = Integer.parseInt(jobj.getString("item_price").toString());
						int total_price = (item_price == -25 ? 0 : item_price) * Integer.parseInt(jobj.getString("item_qty"));
						order_values +=total_price;
						
						// item1, item2 and size go through JSONObject.quote, so a double quote in
						// any of them stays valid JSON. unitPrice and quantity are written as bare
						// numbers.
						String s ="{"+
				    	"\"item1\":"+  JSONObject.quote(jobj.getString("item1"))+ "," +
				    	"\"item2\":"+  JSONObject.quote(jobj.getString("item2"))+ "," +
				    	"\"size\":"+  JSONObject.quote(jobj.getString("item_size"))+ "," +
				    	"\"unitPrice\":"+  jobj.getString("item_price")+  "," +
				    	"\"quantity\":"+   jobj.getString("item_qty")+ "," +
				    	"\"totalValue\":"+ total_price +
						"}";
						// The hand-built string is parsed back here, so a value that does not form
						// valid JSON throws and aborts the whole submit.
						JSONObject jitem = new  JSONObject(s);
						jarray.put(jitem);
					}
					String customerRequest ="test";
					if ((edtCustomenrRequest != null) && (edtCustomenrRequest.getText().toString() != "")) {
						customerRequest = edtCustomenrRequest.getText().toString(); 
					}
					// value is sent as a number and grandtotal as a string of the same sum. The
					// date is day-month-year in the device locale.
					String s1 = "{"+
						"\"seatNo\":"+  JSONObject.quote(edt_seat.getText().toString()) + "," +
						"\"screenNo\":"+  JSONObject.quote(edt_screen.getText().toString()) + "," +
						"\"customerId\":"+  "\""  +Shared.get_userId() + "\"," +
						"\"items\":"+jarray.toString()+ "," +
						"\"value\":"+  order_values + "," +
						"\"date\":\""+ new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date())+"\","+
						"\"grandtotal\":\""+   order_values + "\"," +
						"\"customerSpecialRequest\":"+  JSONObject.quote(customerRequest) +
						"}";
					Log.e("resp",s1);
					// The spinner stays up, and cannot be cancelled, until Parse's reply reaches
					// handleEvent.
					progressDialog.show();
					new Parse(uiHandler, context).handleRequest(Constant_service.Order_post_type, s1, "POST");
				}catch(Exception e){
					Log.e("error",e.toString());
					Toast.makeText(context, "Order not placed, please try again", Toast.LENGTH_LONG).show();
				}
				// The entry dialog closes whether or not the order was sent.
				alert.dismiss();
			}
		});

		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(rl);
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alert.show();
	}
	
}
