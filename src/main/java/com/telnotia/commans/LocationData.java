/*
 * Mutable holder for one theater's id, name, address and coordinates. DBHelper.selectLocation
 * fills one per theater row and takes the address from address_line2.
 */
package com.telnotia.commans;

public class LocationData {
	
	public String theater_id;
	public String theater_name;
	public String theater_address;
	public double loc_latitude;
	public double loc_longitude;
	
	public LocationData(String theaterid,String theatername,String theateraddress,double latitude,double longitude) 
	{
		this.theater_id=theaterid;
		this.theater_name=theatername;
		this.theater_address=theateraddress;
		this.loc_latitude=latitude;
		this.loc_longitude=longitude;
		
	}

}
