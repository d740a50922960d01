/*
 * Builds an on-screen summary of the order stored in Prefrence_Order and offers checkout.
 * init_json_slice groups the stored entries by section name (item1), then by sub-section name
 * (item2), keeping first-seen order, and set_up_item flattens the groups into rows for
 * Summery_adapter. The checkout button opens Order_Conformation and passes on the count and amount
 * currently shown, plus this activity's theater id. The static count and amount views are filled
 * from the intent extras once init has run.
 */
package com.telnotia.activitys;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotia.adapter.Summery_adapter;
import com.telnotia.commans.EntryItem;
import com.telnotia.commans.Item;
import com.telnotia.commans.SectionItem;
import com.telnotia.commans.SectionItem1;
import com.telnotia.shared.Prefrence_Order;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import netd.com.khaone.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order_summery extends FragmentActivity
{
	ListView 											listview;
	Prefrence_Order 									Shared_order;
	ArrayList<Item> 									items;
	
	ArrayList<String> 									section_names;
	ArrayList<List<String>> 							item_names;
															
	/**
	 * Indexed [section][sub-section], giving the matching entries; aligned with section_names and
	 * item_names.
	 */
	ArrayList<ArrayList<ArrayList<JSONObject>>> 		item_entries;
	
	/**
	 * Static so the static set_order_visible can use them; these are separate from the fields of
	 * the same name in Order_Conformation.
	 */
	static TextView 									txt_order_amt,txt_order_count;
	Button												btn_checkout;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.order_summery);
		init();
		// An absent extra turns into the text "null" through the string concatenation, never a
		// null reference.
		set_order_visible(""+getIntent().getStringExtra("count"),""+getIntent().getStringExtra("amt"));
	}
	
	public void init()
	{
		setActtionBar();
		Shared_order = new Prefrence_Order(this);
		listview = (ListView) findViewById(R.id.listView_summery);
		txt_order_amt	 = (TextView) findViewById(R.id.txt_order_amt);
		txt_order_count = (TextView) findViewById(R.id.txt_order_count);
		
		btn_checkout = (Button) findViewById(R.id.btn_checkout_cat);
		btn_checkout.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(getApplicationContext(),Order_Conformation.class);
				// The shown text is passed on as-is, so the confirmation screen starts with the
				// same count and amount.
				i.putExtra("count", txt_order_count.getText());
				i.putExtra("amt", txt_order_amt.getText());
				// The theater id is forwarded from this activity's own intent; Order_Conformation
				// needs it after a successful order.
				i.putExtra("Theater_id", getIntent().getStringExtra("Theater_id"));
				startActivity(i);
			}
		});
		init_json_slice();
	}
	
	public void init_json_slice()
	{	
		section_names = get_all_sectionname();
		// A LinkedHashSet drops duplicate section names while keeping the order in which they are
		// first stored.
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
			// Unlike the confirmation list, each section name gets its own header row, followed by
			// its sub-section headers and entries.
			items.add(new SectionItem(section_names.get(i)));
			for (int j = 0; j < item_names.get(i).size(); j++) 
			{
				ArrayList<JSONObject> jarray = item_entries.get(i).get(j);
				Log.e("user Tesi", "i" + i + "j" + j);
				items.add(new SectionItem1(item_names.get(i).get(j)));

				for (int k = 0; k < jarray.size(); k++)
				{
					JSONObject jobj = jarray.get(k);
					try {
						Log.e("array", jobj.toString());
						Log.e("array", "i-" + i + ":j-" + j + ":k-" + k);
						// A missing key skips only this entry's row; the headers and the other
						// entries are still added.
						items.add(new EntryItem(jobj.getString("subcategory_id"), jobj.getString("variant_id"), jobj
								.getString("item_qty"), jobj.getString("item_size"), jobj.getString("item_price"),jobj));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		Summery_adapter adapter = new Summery_adapter(this, items);
		listview.setAdapter(adapter);
	}
	
	/**
	 * Must run after init has assigned the static views.
	 */
	public static  boolean set_order_visible(String count,String Amt)
	{
		// A count of "0" leaves the amount view unchanged; the count view is always set.
		if(!count.equals("0"))
		{
			txt_order_amt.setText(""+ Amt);
		}
		txt_order_count.setText(count);
		return false;
	}
	
	// Groups the stored order entries by section (item1) and then by sub-section (item2)
	public ArrayList<ArrayList<ArrayList<JSONObject>>> get_all_item2(ArrayList<List<String>> item_names,ArrayList<String> section_names)
	{
		ArrayList<ArrayList<ArrayList<JSONObject>>> data_ = new ArrayList<ArrayList<ArrayList<JSONObject>>>();
		// Each (section, sub-section) pair scans the whole stored array again, so the work grows
		// with sections × sub-sections × entries.
		JSONArray jarray = Shared_order.get_order_jsonarray();
		
		// Entry i, j gathers the stored entries matching section i and sub-section j exactly, in
		// their stored order.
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
			// Deduplicated per section, keeping first-seen order, so index j here matches index j
			// in get_all_item2.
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
				// Entries without item1 throw, are logged, and are left out of every grouping.
				s.add(jobj.getString("item1"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return s;
	}
	
	/**
	 * getActionBar requires Honeycomb or later, which the annotation marks.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setActtionBar()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.layout_back_actionbar, null);
		TextView txt = (TextView) rowView.findViewById(R.id.txttabtitle);
		txt.setText("Order Summery");
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(rowView);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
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
				// The custom back button finishes this screen.
				finish();
			}
		});
	}
	
}
