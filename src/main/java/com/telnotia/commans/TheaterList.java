/*
 * Mutable holder for a theater's id, name, address and distance, all kept as strings. It also
 * declares the raw Comparator interface, so compare receives plain Object arguments rather than
 * TheaterList.
 */
package com.telnotia.commans;

import java.util.Comparator;

public class TheaterList implements Comparator{
	
	public String theater_id;
	public String theater_name;
	public String theater_address;
	public String theater_distance;

	public TheaterList(String theaterid,String theatername,String theateraddress,String theaterdistance)
	{
		this.theater_id=theaterid;
		this.theater_name=theatername;
		this.theater_address=theateraddress;
		this.theater_distance=theaterdistance;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return 0;
	}
}
