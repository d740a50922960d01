/*
 * Renders the order-confirmation list, where each Item becomes a header, a subheader or an order
 * entry row, and keeps its own copies of the order-array editing and total calculation.
 * update_injson merges one item into the stored order array the same way as in
 * ExpandableListAdapter, but takes each field as a separate string. update_item_size_amt
 * recomputes item count and amount from the stored array and pushes them to both Order_summery and
 * Restorent_Menus_activity through static calls. getView inflates a new row on every call and does
 * not reuse convertView for these kinds.
 */
package com.telnotia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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

/**
 * Flat list that mixes two header kinds with order entries. getRowType picks the kind: 0 is
 * SectionItem, 1 is SectionItem1, 2 is EntryItem. The casts rely on that pairing.
 */
public class OrderConformation_adapter extends ArrayAdapter<Item> {

	private Context context;
	/**
	 * The same list handed to the superclass; getView reads rows from it by position.
	 */
	private ArrayList<Item> items;
	private LayoutInflater vi;
	Prefrence_Order shared_order;
	public OrderConformation_adapter(Context context,
			ArrayList<Item> items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;

		shared_order = new Prefrence_Order(context);
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null item or any other getRowType value returns convertView unchanged.
		View v = convertView;
		final Item i = items.get(position);
		if (i != null) {
			switch (i.getRowType()) {
			case 0:
				SectionItem si = (SectionItem) i;
				v = vi.inflate(R.layout.list_item_hsection, null);
				// Click and long-click handlers are cleared so header rows act as plain labels.
				v.setOnClickListener(null);
				v.setOnLongClickListener(null);
				v.setLongClickable(false);

				final TextView sectionView = (TextView) v
						.findViewById(R.id.list_item_hsection_text);
				sectionView.setText(si.getTitle());
				break;

			case 1:
				SectionItem1 si1 = (SectionItem1) i;
				v = vi.inflate(R.layout.list_item_section, null);
				v.setOnClickListener(null);
				v.setOnLongClickListener(null);
				v.setLongClickable(false);

				final TextView sectionView1 = (TextView) v
						.findViewById(R.id.list_item_section_text);
				sectionView1.setText(si1.getTitle());
				break;

			case 2:
				EntryItem ei = (EntryItem) i;
				v = vi.inflate(R.layout.list_item_oconform, null);

				final TextView size = (TextView) v
						.findViewById(R.id.lblListItem);
				final TextView price = (TextView) v
						.findViewById(R.id.lblListPrice);
				final TextView txtorder_count = (TextView) v
						.findViewById(R.id.txt_order_count);

				// Each view is null-checked before use, so a layout lacking one of these ids still
				// binds the rest.
				if (size != null) {
					size.setText(ei.size);
				}
				if (price != null) {
					// Shows the line total rather than the unit price, e.g. price "150" and qty
					// "2" give "300"; "-25" shows "MRP" without multiplying.
					price.setText(""+(ei.price.equalsIgnoreCase("-25")?"MRP":Integer.parseInt(ei.price) * Integer.parseInt(ei.qty)));
				}
				if (txtorder_count != null) {
					txtorder_count.setText("Qty-"+ei.qty);
					Log.e("fta", "f tag"+ei.qty);
				}
				break;
			}
		}

		return v;
	}

	/**
	 * Ids are compared with equals on the given strings, so callers must pass them in the same
	 * text form as stored. A tcount of 0 removes a matching entry; the result is returned, not
	 * saved, so the caller must store it.
	 */
	public JSONArray update_injson(String sub_catid, String variant_id,
			String sub_catname, String item_size, String item_price,
			String vendor_id, String category_name, int tcount) {
		JSONArray jarray = shared_order.get_order_jsonarray();
		JSONArray return_jsona = null;

		try {
			if (jarray.length() == 0) {
				return_jsona = new JSONArray();
				String s = "{\"subcategory_id\":" + JSONObject.quote("" + sub_catid)
						+ ",\"vendor_id\":" + JSONObject.quote("" + vendor_id)
						+ ",\"variant_id\":" + JSONObject.quote("" + variant_id)
						+ ",\"item1\":" + JSONObject.quote("" + category_name) + ",\"item2\":"
						+ JSONObject.quote("" + sub_catname) + ",\"item_size\":" + JSONObject.quote("" + item_size)
						+ ",\"item_qty\":\"" + tcount + "\",\"item_price\":"
						+ JSONObject.quote("" + item_price) + "}";

				JSONObject jobj = new JSONObject(s);
				return_jsona.put(jobj);
			} else {

				boolean b = true;
				return_jsona = new JSONArray();
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobj_ = jarray.getJSONObject(i);
					if (jobj_.getString("subcategory_id").equals(sub_catid)
							&& jobj_.getString("variant_id")
									.equals(variant_id)) {
						b = false;
						String s = "{\"subcategory_id\":" + JSONObject.quote("" + sub_catid)
								+ ",\"vendor_id\":" + JSONObject.quote("" + vendor_id)
								+ ",\"variant_id\":" + JSONObject.quote("" + variant_id)
								+ ",\"item1\":" + JSONObject.quote("" + category_name)
								+ ",\"item2\":" + JSONObject.quote("" + sub_catname)
								+ ",\"item_size\":" + JSONObject.quote("" + item_size)
								+ ",\"item_qty\":\"" + tcount
								+ "\",\"item_price\":" + JSONObject.quote("" + item_price) + "}";

						JSONObject jobj = new JSONObject(s);

						if (tcount != 0) {
							return_jsona.put(jobj);
						}

					} else {
						return_jsona.put(jarray.get(i));
					}
				}
				if (b) {
					String s = "{\"subcategory_id\":" + JSONObject.quote("" + sub_catid)
							+ ",\"vendor_id\":" + JSONObject.quote("" + vendor_id)
							+ ",\"variant_id\":" + JSONObject.quote("" + variant_id)
							+ ",\"item1\":" + JSONObject.quote("" + category_name)
							+ ",\"item2\":" + JSONObject.quote("" + sub_catname)
							+ ",\"item_size\":" + JSONObject.quote("" + item_size)
							+ ",\"item_qty\":\"" + tcount
							+ "\",\"item_price\":" + JSONObject.quote("" + item_price) + "}";

					JSONObject jobj = new JSONObject(s);
					return_jsona.put(jobj);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return return_jsona;
	}
	
	/**
	 * A price of -25 counts as 0 in the amount, e.g. {qty 1, price 200} and {qty 3, price -25}
	 * give 4 items and 200.
	 */
	public void update_item_size_amt() {
		JSONArray jarray = shared_order.get_order_jsonarray();
		int total_amt = 0;
		int total_item = 0;

		if (jarray.length() != 0) {
			for (int i = 0; i < jarray.length(); i++) {
				try {
					JSONObject jobj = jarray.getJSONObject(i);
					total_item = total_item
							+ Integer.parseInt(jobj.getString("item_qty")
									.toString());

					total_amt = total_amt
							+ (Integer.parseInt(jobj.getString("item_price")
									.toString()) == -25 ? 0 : Integer.parseInt(jobj.getString("item_price")
											.toString())) * Integer.parseInt(jobj.getString("item_qty")
											.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		
		// Order_summery gets the amount with the currency string resource, while
		// Restorent_Menus_activity gets it with a plain "Sub Total:" prefix.
		Order_summery.set_order_visible("" + total_item, "Sub Total:"+context.getApplicationContext().getResources().getString(R.string.Rs)+" " + total_amt);
		Restorent_Menus_activity.set_order_visible("" + total_item, "Sub Total:" + total_amt);
	}
}
