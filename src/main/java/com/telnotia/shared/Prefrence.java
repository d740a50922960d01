/*
 * Wraps the private preference file userinfofile with typed getters and setters for app id, token,
 * login state, user name, user id and distance. One editor is created in the constructor and
 * reused, and every setter commits synchronously before returning.
 */
package com.telnotia.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefrence
{
	SharedPreferences share;
	
	SharedPreferences.Editor edit;
	
	public Prefrence(Context c)
	{
		share = c.getSharedPreferences("userinfofile", Context.MODE_PRIVATE);
		
		edit = share.edit();
	}
	
	public void set_appid(String appid)
	{
		edit.putString("appid", appid);
		
		edit.commit();
			
	}
	public String get_appid()
	{
		return share.getString("appid", "");
	}
	   
	public void set_tocken(String tocken)
	{
		edit.putString("token", tocken);
		
		edit.commit();
	}
	
	/**
	 * True only when a token has been stored and is non-empty.
	 */
	public boolean check_tocken()
	{
		if(!"".equals(share.getString("token","")))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
		
	public void set_login(String username,boolean islogin)
	{
		// The username argument is stored under userid, which get_userId reads back, not under
		// username.
		edit.putString("userid", username);
		edit.putBoolean("islogin", islogin);
		edit.commit();
	}
	
	public boolean get_islogin()
	{
		return share.getBoolean("islogin", false);
	}
	
	public void set_userName(String username)
	{
		edit.putString("username", username);
		edit.commit();
	}
	
	public String get_userName()
	{
		return share.getString("username","");
	}
	
	public String get_userId()
	{
		return share.getString("userid","");
	}	
	
	
	public void set_theatreDistance(String theatreDistance)
	{
		edit.putString("theatreDistance", theatreDistance);
		edit.commit();
	}
	
	public String get_theatreDistance()
	{
		return share.getString("theatreDistance","");
	}
}
