/*
 * Mutable holder for one vendor's id, name, delivery flag, cuisine and rating as strings.
 * selectVendorData fills the delivery field from the is_deliverable column.
 */
package com.telnotia.commans;

public class VendorData {
	
	public String vendor_id;
	public String vendor_name;
	public String vendor_delivery;
	public String vendor_cusine;
	public String vendor_rating;
	
		
	public VendorData(String vendorid,String vendorname,String isdelivery,String cusinename,String vendorrating) 
	{
		this.vendor_id=vendorid;
		this.vendor_name=vendorname;
		this.vendor_delivery=isdelivery;
		this.vendor_cusine=cusinename;
		this.vendor_rating=vendorrating;
		
	}
	
}
