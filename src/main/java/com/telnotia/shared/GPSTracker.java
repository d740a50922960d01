/*
 * Looks up a starting position once, in the constructor, and keeps it for the getters. Providers
 * are tried GPS first, then network, and the first enabled one with a last known fix supplies both
 * coordinates. canGetLocation tells callers whether any provider was on at all. showSettingsAlert
 * lets the user open the location settings when none was.
 */
package com.telnotia.shared;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the device's last known location from the GPS or network provider, whichever is on.
 */
public class GPSTracker
{
	private final Context mContext;

	/**
	 * Set once any provider is enabled, even when no provider had a fix; in that case both
	 * coordinates stay 0.0.
	 */
	private boolean canGetLocation = false;

	private double latitude, longitude;

	public GPSTracker(Context context)
	{
		mContext = context;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Example: GPS on but without a fix, and network on with one: canGetLocation is true and
		// the network fix is used.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER })
		{
			if (locationManager.isProviderEnabled(provider))
			{
				canGetLocation = true;
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null)
				{
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					// Leaves the loop at the first fix, so a GPS fix wins and the network provider
					// is never read.
					break;
				}
			}
		}
	}

	public boolean canGetLocation()
	{
		return canGetLocation;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	/**
	 * Offers to open the location settings, where the user can turn a provider on.
	 */
	public void showSettingsAlert()
	{
		// The dialog is built on mContext, so the context given to the constructor must be able to
		// show one.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS settings");
		alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
}
