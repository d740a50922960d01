/*
 * Binds a list of TheaterList records to rows that show name, address and distance in km. Recycled
 * rows keep their three TextViews in a ViewHolder stored in the row tag. getItem returns null, so
 * callers identify a row by its position, which getItemId also returns.
 */
package com.telnotia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotia.commans.TheaterList;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import netd.com.khaone.R;

public class TheaterListAdapter extends BaseAdapter {
	 Context context;
	 List<TheaterList> arrTheaterList ;
	 public TheaterListAdapter(Context context, List<TheaterList> arrTheaterList ) {
 
	  this.context = context;
	  this.arrTheaterList = arrTheaterList;
	
	 }
	 @Override
	 public int getCount() {
	  return arrTheaterList.size();
	 }
	 @Override
	 public Object getItem(int position) {
	  return null;
	 }
	 @Override
	 public long getItemId(int position) {
	  return position;
	 }
 
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	  View rowView = convertView;
	   ViewHolder holder;	  
	   // Only a new row is inflated and has its views looked up. A recycled row reuses its holder,
	   // so every field is set again on each bind to replace the previous theater's text.
	   if (rowView == null) {
	   holder = new ViewHolder();
	   LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   rowView = inflater.inflate(R.layout.layout_theater_row, parent, false);

	   holder.txttheatername = (TextView) rowView.findViewById(R.id.txttheatername);
	   holder.txttheateraddress = (TextView) rowView.findViewById(R.id.txttheateraddress);
	   holder.txttheaterdistance = (TextView) rowView.findViewById(R.id.txttheaterdistance);
	 
	   rowView.setTag(holder);
	   } else {
	    holder = (ViewHolder) rowView.getTag();
	   }
	   	 
	   // A null name shows as empty text, while the address is passed through as it is.
	   holder.txttheatername.setText(arrTheaterList.get(position).theater_name==null?"":arrTheaterList.get(position).theater_name);
	   holder.txttheateraddress.setText(arrTheaterList.get(position).theater_address);
	   DecimalFormat df = new DecimalFormat("####.#", DecimalFormatSymbols.getInstance(Locale.US));
	   
	   // Rounds to at most one decimal, written with a point in any locale, then parses back to
	   // Double, so the text is in Double.toString form. Example: 3.46 gives "3.5 km", and 4.0
	   // gives "4", shown as "4.0 km".
	   Double  thDist = Double.parseDouble(df.format(Double.valueOf(arrTheaterList.get(position).theater_distance)));
	   holder.txttheaterdistance.setText(thDist + " km");
	  
	  return rowView;
	 }
 
	 /**
	  * Caches the row's TextViews so binding a recycled row needs no findViewById calls.
	  */
	 class ViewHolder {
	  TextView txttheatername,txttheateraddress,txttheaterdistance;
	 }
	}
