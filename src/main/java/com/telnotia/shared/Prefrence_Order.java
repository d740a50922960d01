/*
 * Persists the order cart as a JSON array string under order_array in the private file order_file;
 * an absent entry reads as an empty array.
 */
package com.telnotia.shared;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

public class Prefrence_Order
{

	SharedPreferences.Editor edit;

	SharedPreferences shared_pref;

	public Prefrence_Order(Context c)
	{
		shared_pref = c.getSharedPreferences("order_file", Context.MODE_PRIVATE);
		edit = shared_pref.edit();
	}

	public JSONArray get_order_jsonarray()
	{

		String array = shared_pref.getString("order_array", "[]");
		JSONArray jarray = null;
		try
		{

			// Preset so that if the stored text fails to parse, the caller still gets an empty
			// array instead of null.
			jarray = new JSONArray("[]");

			jarray = new JSONArray(array);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return jarray;
	}

	public void set_order_jsonarray(JSONArray order_array)
	{
		edit.putString("order_array", order_array.toString());
		edit.commit();
	}

	public void Reset_order_cart()
	{
		edit.putString("order_array", "[]");
		edit.commit();
	}
}
