/*
 * Shows menu subcategories as expandable groups whose children are their variants; each child row
 * shows a size, a price and a quantity counter. The add and minus buttons rewrite the order JSON
 * array stored through Prefrence_Order with update_injson, then update the count on screen, then
 * call update_item_size_amt to recompute totals and push them to Restorent_Menus_activity. Each
 * bound row reads its count back from the stored array through old_itemcount, so the stored array,
 * not the row, is the source of truth when rows are recycled. Adding is refused with a dialog when
 * the vendor delivery flag is "false" or the saved theatre distance is above 1.5.
 */
package com.telnotia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotia.activitys.Restorent_Menus_activity;
import com.telnotia.commans.SubCategoryData;
import com.telnotia.commans.SubCategoryVariantItem;
import com.telnotia.shared.Prefrence;
import com.telnotia.shared.Prefrence_Order;

import java.util.ArrayList;

import netd.com.khaone.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;

	/**
	 * One entry per group; each entry's arrsubcatevariant list holds that group's children, so
	 * groupPosition indexes this list and childPosition indexes the inner one.
	 */
	ArrayList<SubCategoryData> arrSubCatData;
	/**
	 * Reassigned on every getGroupView call, so it only refers to the indicator of the group bound
	 * last.
	 */
	ImageView imgexpclp;

	/**
	 * Holds the persisted order array that update_injson's result is written to and that
	 * update_item_size_amt and old_itemcount read.
	 */
	Prefrence_Order shared_order;
	Prefrence shared;
	public ExpandableListAdapter(Context context,
			ArrayList<SubCategoryData> listDataChild) {
		this._context = context;
		this.arrSubCatData = listDataChild;
		shared_order = new Prefrence_Order(context);
		shared = new Prefrence(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Returns the variant's item_size, or "" when childPosition is past the end; getChildView
		// casts the result to String.
		int arrsize =arrSubCatData.get(groupPosition).arrsubcatevariant.size();
		return childPosititon < arrsize ? arrSubCatData.get(groupPosition).arrsubcatevariant.get(childPosititon).item_size : "";
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final String childText = (String) getChild(groupPosition, childPosition);

		final Hodler holder;

		// A row is inflated and its views looked up only once; recycled rows reuse the cached
		// holder, but the listeners below are set again on each bind because the row may now show
		// a different variant.
		if (convertView == null) {
			holder = new Hodler();
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_item, null);

			holder.txtListChild = (TextView) convertView
					.findViewById(R.id.lblListItem);
			holder.txtListPrice = (TextView) convertView
					.findViewById(R.id.lblListPrice);
			holder.txtorder_count = (TextView) convertView
					.findViewById(R.id.txt_order_count);
			holder.btn_add = (Button) convertView
					.findViewById(R.id.btn_add_number);
			holder.btn_minus = (Button) convertView
					.findViewById(R.id.btn_minus_number);

			convertView.setTag(holder);
		} else {
			// view already defined, retrieve view holder
			holder = (Hodler) convertView.getTag();
		}
		// The count comes from the stored order, not the holder, because a recycled row still
		// shows the previous child's count.
		holder.txtorder_count.setText(old_itemcount(
				"" + arrSubCatData.get(groupPosition).arrsubcatevariant
						.get(childPosition).subcategory_id,
				""
						+ arrSubCatData.get(groupPosition).arrsubcatevariant
								.get(childPosition).subcategory_variant_id));

		// A size stored as the text "null" is shown as blank.
		holder.txtListChild.setText(childText.equals("null") ? "" : childText);

		// a price of "-25" marks an item sold at MRP
		holder.txtListPrice.setText(arrSubCatData.get(groupPosition).arrsubcatevariant.get(childPosition).item_price.equalsIgnoreCase("-25")?"MRP":arrSubCatData.get(groupPosition).arrsubcatevariant.get(childPosition).item_price);

		holder.btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Delivery availability is checked before distance; e.g. a saved distance of "2.0"
				// parses to 2.0 > 1.5, so only the dialog appears and the order is left unchanged.
				if(Restorent_Menus_activity.vendor_delevery.equalsIgnoreCase("false")){
					String msg = "Currently delivery is not available, KhaoNow team is working hard to deliver food to your seat, please check on your next visit.";
					displayAlertDialogWithMessage(msg);
				}
				else if(Double.parseDouble(shared.get_theatreDistance()) > 1.5){
					String msg = "You are currently far too away from theatre. Let's get in cozy seat and order your favorite food.";
					displayAlertDialogWithMessage(msg);
				}
				else{
					// The displayed count is the base for the new quantity; it matches the stored
					// quantity because it was set from the stored array at bind time, e.g. "2"
					// becomes qty 3 in storage and "3" on screen.
					int old = Integer.parseInt(holder.txtorder_count.getText()
							.toString());
					// The order must be saved before update_item_size_amt runs, since that method
					// recomputes totals from the stored array.
					shared_order.set_order_jsonarray(update_injson(arrSubCatData
									.get(groupPosition).arrsubcatevariant
									.get(childPosition),
							arrSubCatData.get(groupPosition).vendor_id,
							arrSubCatData.get(groupPosition).category_name,
							old + 1));

					holder.txtorder_count.setText("" + (old + 1));
					update_item_size_amt();
				}



			}
		});
		holder.btn_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing happens at a count of 0, so this button never drives a quantity below 0;
				// going from 1 to 0 makes update_injson drop the entry.
				if (Integer.parseInt(holder.txtorder_count.getText()
						.toString()) != 0) {
					int old = Integer.parseInt(holder.txtorder_count.getText()
							.toString());

					shared_order
							.set_order_jsonarray(update_injson(
									arrSubCatData.get(groupPosition).arrsubcatevariant
											.get(childPosition),
									arrSubCatData.get(groupPosition).vendor_id,
									arrSubCatData.get(groupPosition).category_name,
									old - 1));

					holder.txtorder_count.setText("" + (old - 1));

					update_item_size_amt();
				}
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.arrSubCatData.get(groupPosition).arrsubcatevariant.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.arrSubCatData.get(groupPosition).subcategory_name;
	}

	@Override
	public int getGroupCount() {
		return this.arrSubCatData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group headers show the subcategory name, and the arrow icon follows isExpanded.
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		imgexpclp = (ImageView) convertView.findViewById(R.id.imgexpclp);
		imgexpclp.setImageResource(isExpanded ? R.drawable.ic_action_collapse : R.drawable.ic_action_expand);

		lblListHeader.setText(headerTitle);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Builds and returns a new array rather than editing the stored one: entries matching both
	 * subcategory_id and variant_id are replaced by a fresh object with quantity tcount, or
	 * dropped when tcount is 0; others are copied in order, and an unmatched item is appended at
	 * the end. If an exception is thrown it is printed and return_jsona is returned as built so
	 * far, or null if it was never created.
	 */
	public JSONArray update_injson(SubCategoryVariantItem obj,
			String vendor_id, String category_name, int tcount) {
		JSONArray jarray = shared_order.get_order_jsonarray();
		JSONArray return_jsona = null;

		try {
			if (jarray.length() == 0) {
				return_jsona = new JSONArray();
				// JSONObject.quote escapes each value; item_qty is written as a quoted string, so
				// readers fetch it with getString and parse it.
				String s = "{\"subcategory_id\":" + JSONObject.quote("" + obj.subcategory_id)
						+ ",\"vendor_id\":" + JSONObject.quote("" + vendor_id)
						+ ",\"variant_id\":" + JSONObject.quote("" + obj.subcategory_variant_id)
						+ ",\"item1\":" + JSONObject.quote("" + category_name) + ",\"item2\":"
						+ JSONObject.quote("" + obj.subCat_Name) + ",\"item_size\":" + JSONObject.quote("" + obj.item_size)
						+ ",\"item_qty\":\"" + tcount + "\",\"item_price\":"
						+ JSONObject.quote("" + obj.item_price) + "}";

				JSONObject jobj = new JSONObject(s);
				return_jsona.put(jobj);
			} else {

				boolean b = true;
				return_jsona = new JSONArray();
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobj_ = jarray.getJSONObject(i);
					// The key is the subcategory and variant id pair; vendor_id and names are not
					// compared.
					if (jobj_.getString("subcategory_id").equals(
							"" + obj.subcategory_id)
							&& jobj_.getString("variant_id").equals(
									"" + obj.subcategory_variant_id)) {
						b = false;
						String s = "{\"subcategory_id\":"
								+ JSONObject.quote("" + obj.subcategory_id) + ",\"vendor_id\":"
								+ JSONObject.quote("" + vendor_id) + ",\"variant_id\":"
								+ JSONObject.quote("" + obj.subcategory_variant_id) + ",\"item1\":"
								+ JSONObject.quote("" + category_name) + ",\"item2\":"
								+ JSONObject.quote("" + obj.subCat_Name) + ",\"item_size\":"
								+ JSONObject.quote("" + obj.item_size) + ",\"item_qty\":\""
								+ tcount + "\",\"item_price\":"
								+ JSONObject.quote("" + obj.item_price) + "}";

						JSONObject jobj = new JSONObject(s);

						if(tcount != 0){
							return_jsona.put(jobj);
						}

					} else {
						return_jsona.put(jarray.get(i));
					}
				}
				// b is still true only when no stored entry matched, so the item is new and is
				// appended.
				if (b) {
					String s = "{\"subcategory_id\":" + JSONObject.quote("" + obj.subcategory_id)
							+ ",\"vendor_id\":" + JSONObject.quote("" + vendor_id)
							+ ",\"variant_id\":" + JSONObject.quote("" + obj.subcategory_variant_id)
							+ ",\"item1\":" + JSONObject.quote("" + category_name)
							+ ",\"item2\":" + JSONObject.quote("" + obj.subCat_Name)
							+ ",\"item_size\":" + JSONObject.quote("" + obj.item_size)
							+ ",\"item_qty\":\"" + tcount
							+ "\",\"item_price\":" + JSONObject.quote("" + obj.item_price) + "}";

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
	 * Sums quantities and price times quantity over the stored order; a price of -25 (MRP) adds 0
	 * to the amount, e.g. {qty 2, price 120} and {qty 1, price -25} give 3 items and 240. An entry
	 * that throws JSONException is skipped.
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

					total_amt =total_amt+( Integer.parseInt(jobj
							.getString("item_price").toString()) == -25 ? 0 : Integer.parseInt(jobj
							.getString("item_price").toString()) )
							* Integer.parseInt(jobj.getString("item_qty")
							.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		// Totals are pushed as strings even when the order is empty, giving "0" and "0".
		Restorent_Menus_activity.set_order_visible("" + total_item, ""
				+ total_amt);
	}

	/**
	 * Returns the item_qty string of the first stored entry matching both ids, or "0" when the
	 * array is empty, nothing matches or a lookup throws.
	 */
	public String old_itemcount(String subcat_id, String variant_id) {
		JSONArray jarray = shared_order.get_order_jsonarray();
		if (jarray.length() == 0) {
			return "0";
		} else {
			try {
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jobj_ = jarray.getJSONObject(i);
					if (jobj_.getString("subcategory_id").equals(
							"" + subcat_id)
							&& jobj_.getString("variant_id").equals(
									"" + variant_id))

						return jobj_.getString("item_qty");
				}

			} catch (Exception e) {
			}
			return "0";
		}
	}

	/**
	 * Shows the message in a custom layout with no title bar and a transparent window background
	 * so only the layout's own drawing shows; the OK button dismisses it.
	 */
	private void displayAlertDialogWithMessage(String msg) {
		LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Dialog orderconformationalert = new Dialog(_context);
		RelativeLayout ln = (RelativeLayout) inflater.inflate(R.layout.dilivery_notavailable_dialog, null);

		Button ok = (Button) ln.findViewById(R.id.ok);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderconformationalert.dismiss();
			}
		});

		TextView txtMsg = (TextView)ln.findViewById(R.id.txt_message);
		txtMsg.setText(msg);

		orderconformationalert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		orderconformationalert.setContentView(ln);
		orderconformationalert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		orderconformationalert.show();
	}


	class Hodler {
		TextView txtListChild, txtListPrice, txtorder_count;
		Button btn_add, btn_minus;
	}
}
