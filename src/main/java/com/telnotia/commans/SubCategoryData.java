/*
 * Groups a subcategory name with its vendor id, category name and list of variants;
 * DBHelper.selectSubCatData builds one per subcategory row. The list passed in is kept as the same
 * object, so later changes to it show here.
 */
package com.telnotia.commans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SubCategoryData implements Parcelable{
	
	public String vendor_id;
	public String category_name;
	public String subcategory_name;
	public ArrayList<SubCategoryVariantItem> arrsubcatevariant; 
	
		
	public SubCategoryData(String sub_cat_name,String vendorid,String catname,ArrayList<SubCategoryVariantItem> arrsubCat) 
	{
		this.subcategory_name=sub_cat_name;
		this.arrsubcatevariant=arrsubCat;
		this.vendor_id=vendorid;
		this.category_name=catname;
		
	}

	/**
	 * Returning 0 tells the Parcelable machinery there are no file descriptors to handle.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		
		
	}

}
