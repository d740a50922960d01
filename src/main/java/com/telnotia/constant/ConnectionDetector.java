package com.telnotia.constant;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector 
{

			private Context con;
			/**
			 * The activity is kept only as a Context for the system service lookup.
			 */
			public ConnectionDetector(Activity act) {
			con=act;
			}
			/**
			 * The result is true only when the mobile or wifi network reports CONNECTED; every other
			 * state leaves it false.
			 */
			public boolean isInternetOn() {
			boolean on = false;
			// get Connectivity Manager object to check connection
			ConnectivityManager connec = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Check for network connections
			// A device without a mobile (or wifi) radio has no NetworkInfo of that type.
			if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
			|| connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
			on = true;
			} else if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.DISCONNECTED
			|| connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED) {
				// not connected to the internet
			}
			return on;
		}
		
	
}
