/*
 * Holds one size and price variant of a subcategory item, with both ids and the item name.
 * selectSubCatData creates one per variant row and passes the stored integer price as a string.
 */
package com.telnotia.commans;

public class SubCategoryVariantItem{
	
	public  int subcategory_id;
	public  int subcategory_variant_id;
	public  String subCat_Name;
	public  String item_size;
	public  String item_price;
	
	public SubCategoryVariantItem(int subcatid,int subcatvarient_id,String subcatname,String varientsize,String varientprice) 
	{
		this.subcategory_id=subcatid;
		this.subcategory_variant_id=subcatvarient_id;
		this.subCat_Name=subcatname;
		this.item_size=varientsize;
		this.item_price=varientprice;
		
	}
	
}
