package com.telnotia.commans;

/**
 * One menu category of a vendor, as DBHelper reads it from the category table.
 */
public class CategoryData {

	public String category_id;
	public String vendor_id;
	public String category_name;

	public CategoryData(String categoryid,String vendorid,String categoryname)
	{
		this.category_id=categoryid;
		this.vendor_id=vendorid;
		this.category_name=categoryname;
	}

	public String getCategory_name() {
		return category_name;
	}
}
