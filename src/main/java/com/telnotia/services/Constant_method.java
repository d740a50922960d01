package com.telnotia.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class Constant_method
{
	/**
	 * The device's id, which the device registration sends as udId.
	 */
	public static String Get_id(Context context)
	{
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * True while the device has a connected network.
	 */
	public static boolean checkConn(Context context)
	{
		ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connec.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
