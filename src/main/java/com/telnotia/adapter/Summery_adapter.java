/*
 * Renders a mixed list of header, section and entry rows for an order summary, where each entry
 * row has plus and minus buttons that change that item's quantity. A button click reads the count
 * shown in the row and passes the new count to update_injson, which returns a rebuilt order array.
 * The click then saves that array through Prefrence_Order, updates the row text and calls
 * update_item_size_amt, which recomputes the totals and pushes them to Order_summery and
 * Restorent_Menus_activity. The array stored in Prefrence_Order is the shared state: update_injson
 * reads it before it is replaced, and the totals are read only after the save.
 */
package com.telnotia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telnotia.activitys.Order_summery;
import com.telnotia.activitys.Restorent_Menus_activity;
import com.telnotia.commans.EntryItem;
import com.telnotia.commans.Item;
import com.telnotia.commans.SectionItem;
import com.telnotia.commans.SectionItem1;
import com.telnotia.shared.Prefrence_Order;

import java.util.ArrayList;

import netd.com.khaone.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Summery_adapter extends ArrayAdapter<Item> {
	private Context context;
	private ArrayList<Item> items;
	private LayoutInflater vi;
	/**
	 * Order store whose JSON array is read by update_injson and update_item_size_amt and replaced
	 * by the button handlers.
	 */
	Prefrence_Order shared_order;

	public Summery_adapter(Context context,ArrayList<Item> items) {    	 
		super(context,0, items);
		this.context = context;
		this.items = items;
		shared_order=new Prefrence_Order(context);
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	} 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {    	 
		View v = convertView;
		// A null item skips the switch, so the passed convertView, possibly null, is returned.
		final Item i = items.get(position);
		if (i != null) {
			// getRowType() picks the row type: 0 is a header, 1 is a section and 2 is an entry. Every
			// branch inflates a new view, so convertView is returned unchanged only for any other
			// value.
			switch(i.getRowType()){			    
			case 0:
				SectionItem si = (SectionItem)i;
				// Inflated with no parent and without reusing convertView, so each bind creates a
				// fresh row.
				v = vi.inflate(R.layout.list_item_hsection, null);
				v.setOnClickListener(null);
				v.setOnLongClickListener(null);
				v.setLongClickable(false);
				final TextView sectionView = (TextView) v.findViewById(R.id.list_item_hsection_text);
				sectionView.setText(si.getTitle());
				break;
			case 1:
				SectionItem1 si1 = (SectionItem1)i;
				v = vi.inflate(R.layout.list_item_section, null);
				v.setOnClickListener(null);
				v.setOnLongClickListener(null);
				v.setLongClickable(false);
				final TextView sectionView1 = (TextView) v.findViewById(R.id.list_item_section_text);
				sectionView1.setText(si1.getTitle());
				break;
			case 2:
				EntryItem ei = (EntryItem)i;			    
				v = vi.inflate(R.layout.list_item_summery, null);
				
				final TextView size = (TextView) v.findViewById(R.id.lblListItem);
				final TextView price   = (TextView) v.findViewById(R.id.lblListPrice);
				final TextView txtorder_count   = (TextView) v.findViewById(R.id.txt_order_count);
				Button btn_add   = (Button) v.findViewById(R.id.btn_add_number);
				Button btn_minus   = (Button) v.findViewById(R.id.btn_minus_number);
				if (size != null){
					size.setText(ei.size);
				}
				if(price != null){
					// The price "-25" is shown as MRP; update_item_size_amt counts the same value
					// as 0 in the amount.
					price.setText(ei.price.equalsIgnoreCase("-25")?"MRP":ei.price);
				}
				if (txtorder_count != null){
					txtorder_count.setText(ei.qty);
					Log.e("fta","f tag"+ei.qty);
				}
				if(btn_add != null){
					// The entry's JSON is kept on each button so the handler reads the item's ids
					// and names from the clicked view.
					btn_add.setTag(ei.jsonobj);
				}
				if(btn_minus != null){
					btn_minus.setTag(ei.jsonobj);
				}
				btn_add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The current quantity comes from the displayed text, so that TextView is
						// the source of truth; text that is not an integer throws
						// NumberFormatException here.
						int old=Integer.parseInt(txtorder_count.getText().toString());

						try {
							JSONObject s_object=(JSONObject) v.getTag();
							// Example: a row showing 2 saves its entry with item_qty "3" and then
							// shows 3.
							shared_order.set_order_jsonarray(update_injson(s_object.getString("subcategory_id"), s_object.getString("variant_id"), s_object.getString("item2"),s_object.getString("item_size"),s_object.getString("item_price"),s_object.getString("vendor_id"),s_object.getString("item1"),old+1));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						txtorder_count.setText(""+(old+1));
						update_item_size_amt();

					}
				});
				if (btn_minus != null){
					btn_minus.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int old=Integer.parseInt(txtorder_count.getText().toString());
							// At 0 the minus button does nothing, so the quantity never goes below
							// zero; reaching 0 makes update_injson drop the entry from the stored
							// array.
							if(old!=0){	

								try {
									JSONObject s=(JSONObject) v.getTag();
									shared_order.set_order_jsonarray(update_injson(s.getString("subcategory_id"), s.getString("variant_id"), s.getString("item2"),s.getString("item_size"),s.getString("item_price"),s.getString("vendor_id"),s.getString("item1"),old-1));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								txtorder_count.setText(""+(old-1));
								update_item_size_amt();
							}
						}
					});
				}

				break;
			}

		}
		return v;    
	}
	// Builds one order entry; values are set through the JSON API so quotes in names stay intact
	private JSONObject make_item(String sub_catid,String vendor_id,String variant_id,String category_name,String sub_catname,String item_size,int tcount,String item_price) throws JSONException{
		JSONObject jobj=new JSONObject();
		jobj.put("subcategory_id", sub_catid);
		jobj.put("vendor_id", vendor_id);
		jobj.put("variant_id", variant_id);
		jobj.put("item1", category_name);
		jobj.put("item2", sub_catname);
		jobj.put("item_size", item_size);
		jobj.put("item_qty", ""+tcount);
		jobj.put("item_price", item_price);
		return jobj;
	}
	/**
	 * Returns a new array copied from the stored one, where the entry whose subcategory_id and
	 * variant_id both match is rebuilt with tcount or left out when tcount is 0, and an unmatched
	 * item is appended. Example: stored [A qty 1, B qty 2] with B at 0 gives [A qty 1]. On an
	 * exception, the array built so far is returned.
	 */
	public JSONArray update_injson(String sub_catid,String variant_id,String sub_catname,String item_size,String item_price,String vendor_id,String category_name,int tcount){
		JSONArray jarray=shared_order.get_order_jsonarray();
		JSONArray return_jsona = null;
		try {

			if(jarray.length()==0){
				return_jsona=new JSONArray();
				JSONObject jobj=make_item(sub_catid,vendor_id,variant_id,category_name,sub_catname,item_size,tcount,item_price);				
				return_jsona.put(jobj);
			}else{
				boolean b=true;
				
				return_jsona=new JSONArray();
				
				for(int i=0;i<jarray.length();i++){
					JSONObject jobj_=jarray.getJSONObject(i);

					// Only the subcategory_id and variant_id pair identifies an entry; the names,
					// size and price of a match are taken from the arguments, not from the stored
					// copy.
					if(jobj_.getString("subcategory_id").equals(sub_catid) && jobj_.getString("variant_id").equals(variant_id)){
						b=false;

						JSONObject jobj=make_item(sub_catid,vendor_id,variant_id,category_name,sub_catname,item_size,tcount,item_price);
						if(tcount!=0){
							return_jsona.put(jobj);
						}
					}else{
						return_jsona.put(jarray.get(i));
					}
				}
				// b is still true only when no stored entry matched the pair.
				if(b){
					
					JSONObject jobj=make_item(sub_catid,vendor_id,variant_id,category_name,sub_catname,item_size,tcount,item_price);
					return_jsona.put(jobj);
				}

			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		return return_jsona;
	}
	/**
	 * Sums item_qty as the item count and qty times price as the amount, both parsed as ints, with
	 * a price of -25 (MRP) counted as 0. Example: 2 at 150 plus 1 at 40 gives 3 items and 340. Only
	 * Order_summery gets the currency symbol.
	 */
	public void update_item_size_amt(){
		JSONArray jarray=shared_order.get_order_jsonarray();
		int total_amt = 0;
		int total_item = 0;
		// An empty order gives 0 items and 0 amount, and both screens are still updated.
		if(jarray.length()!=0){
			for(int i=0;i<jarray.length();i++){
				try {
					JSONObject jobj=jarray.getJSONObject(i);
					total_item=total_item+Integer.parseInt(jobj.getString("item_qty").toString());
					int price=Integer.parseInt(jobj.getString("item_price").toString());
					total_amt=total_amt+Integer.parseInt(jobj.getString("item_qty").toString())*(price==-25?0:price);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}


		}
		Order_summery.set_order_visible(""+total_item, "Sub Total:"+context.getApplicationContext().getResources().getString(R.string.Rs)+" "+total_amt);
		// Restorent_Menus_activity gets the bare numbers, with no label or currency.
		Restorent_Menus_activity.set_order_visible(""+total_item, ""+total_amt);
	}
}
