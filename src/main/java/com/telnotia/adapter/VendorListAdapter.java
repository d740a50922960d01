/*
 * Binds VendorData records to rows with name, cuisine, rating bar and delivery indicator, and
 * opens Rating_Activity for the vendor whose rating area is tapped. Rows are recycled through a
 * ViewHolder kept in the row tag. The list is read by position both while binding and later inside
 * the click handler.
 */
package com.telnotia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotia.activitys.Rating_Activity;
import com.telnotia.commans.VendorData;

import java.util.ArrayList;

import netd.com.khaone.R;

public class VendorListAdapter extends BaseAdapter {
	 Context context;
	 ArrayList<VendorData> arrVendorList ;
	 public VendorListAdapter(Context context, ArrayList<VendorData> arrVendorList ) {
 
	  this.context = context;
	  this.arrVendorList = arrVendorList;
	
	 }
	 @Override
	 public int getCount() {
	  return arrVendorList.size();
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
	 public View getView(final int position, View convertView, ViewGroup parent) {
		 
		 View rowView = convertView;
		 
	  ViewHolder holder;
	  
	   // Views are looked up once per inflated row; recycled rows bring their holder back from the
	   // tag.
	   if (rowView == null) {
		   	holder = new ViewHolder();
		  	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  	rowView = inflater.inflate(R.layout.layout_theater_vendor, parent, false);
	  
		  	holder.txtvendorname	= (TextView) rowView.findViewById(R.id.txtvendorname);
		  	holder.txtcusion	= (TextView) rowView.findViewById(R.id.txtcusine);
		  	holder.rating	= (RatingBar) rowView.findViewById(R.id.rating_vendor);
		  	holder.btnnext	= (RelativeLayout) rowView.findViewById(R.id.btnrating_press);
	       	holder.imgDeliveryStatus	= (ImageView) rowView.findViewById(R.id.imgDeliveryStatus);	
	       	holder.txtDeliveryStatus	= (TextView) rowView.findViewById(R.id.txtDeliveryStatus);
	  
	  
		  	rowView.setTag(holder);
	   	} else {
	    	holder = (ViewHolder) rowView.getTag();
	   	}
	   
	    holder.txtvendorname.setText(arrVendorList.get(position).vendor_name);
	    
    	// "true" shows the delivery icon and "false" shows the text. Any other value leaves both
    	// views as the recycled row last had them.
    	if(arrVendorList.get(position).vendor_delivery.equals("true")){
  	      holder.imgDeliveryStatus.setVisibility(View.VISIBLE);
  	     holder.txtDeliveryStatus.setVisibility(View.GONE);
    	}else if(arrVendorList.get(position).vendor_delivery.equals("false")){
  	     holder.imgDeliveryStatus.setVisibility(View.GONE);
  	     holder.txtDeliveryStatus.setVisibility(View.VISIBLE);
    	}
 		
	    
	    //Cusion :
	    String s=arrVendorList.get(position).vendor_cusine.replace("[", "").replace("]", "").replace("\"", "");
	    // The cuisine string has its brackets and double quotes removed, so ["Indian","Chinese"]
	    // shows as Indian,Chinese. The literal text null shows as empty.
	    holder.txtcusion.setText("Cusion: "+(s.equals("null")?"":s)); 
	    
	    // The rating arrives as a string; text that is not a number throws NumberFormatException
	    // during binding.
	    holder.rating.setRating(Float.parseFloat(arrVendorList.get(position).vendor_rating));

	    final int pos=position;
	    // A new listener replaces the old one on every bind, so a recycled row opens the vendor at
	    // its current position.
	    holder.btnnext.setOnClickListener(new View.OnClickListener(){
		  
		    @Override
		    public void onClick(View v) {
		    
		    Intent i=new Intent(context,Rating_Activity.class);
		    // The receiving activity reads the vendor id under the key "Vender_id".
		    i.putExtra("Vender_id", arrVendorList.get(pos).vendor_id);
		    context.startActivity(i);
		    }
		   });
	  
	  return rowView;
	 }
 
	 class ViewHolder {
		  	RelativeLayout btnnext;
		    TextView txtvendorname,txtcusion;
		  	RatingBar rating;
		  	ImageView imgDeliveryStatus;
		  	TextView txtDeliveryStatus;

	 }
	}
