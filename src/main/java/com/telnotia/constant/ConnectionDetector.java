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
			 * Network types 0 and 1 are TYPE_MOBILE and TYPE_WIFI. The result is true only when
			 * either reports CONNECTED; every other state leaves it false.
			 */
			public boolean isInternetOn() {
			boolean on = false;
			// get Connectivity Manager object to check connection
			ConnectivityManager connec = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Check for network connections
			// A device without a mobile (or wifi) radio has no NetworkInfo of that type.
			if (connec.getNetworkInfo(0) != null && connec.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED
			|| connec.getNetworkInfo(1) != null && connec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
			on = true;
			} else if (connec.getNetworkInfo(0) != null && connec.getNetworkInfo(0).getState() == NetworkInfo.State.DISCONNECTED
			|| connec.getNetworkInfo(1) != null && connec.getNetworkInfo(1).getState() == NetworkInfo.State.DISCONNECTED) {
				// not connected to the internet
			}
			return on;
		}
		
	
}
