/*
 * Handles incoming GCM intents on a background worker. It reads order details and a message from
 * the intent extras, classifies the message type, and posts a notification whose tap opens
 * NotificationListActivity carrying those two values. onHandleIntent stores orderDetails and
 * message in fields before calling sendNotification, which reads them back, so that order matters.
 * The user setting prefnotificationservice, which defaults to true, gates every notification, and
 * the wakeful intent is released at the end of each handling.
 */
package com.telnotia.notification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telnotia.activitys.NotificationListActivity;

import netd.com.khaone.R;

import org.json.JSONObject;

public class GcmIntentService extends IntentService
{

	String message;

	String orderDetails;

	/**
	 * Every notification is posted under this single id, so each new one replaces the one still
	 * showing.
	 */
	public static final int NOTIFICATION_ID = 1;

	private NotificationManager mNotificationManager;

	NotificationCompat.Builder builder;

	String appurl, weburl, appname, des;

	String baseapp;

	public static final String TAG = "BusinessCardGCM";

	SharedPreferences usersettingPrefs;

	JSONObject orderDetailsJson;

	public GcmIntentService()
	{
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		// Loaded here because sendNotification reads this field and is only reached from this
		// method.
		usersettingPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		Bundle extras = intent.getExtras();

		orderDetails = intent.getExtras().getString("OrderDeatils");

		Log.i("notification parser:", "orderDetails from bundle : " + orderDetails);

		message = intent.getExtras().getString("Message");

		Log.i("Notification parser:", "Responce message" + message);



		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		String messageType = gcm.getMessageType(intent);

		// An empty bundle, or a message type other than the three below, posts nothing, but the
		// wakeful release still runs.
		if (!extras.isEmpty())
		{
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
			{
				sendNotification("Send error: " + extras.toString());
			}
			else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
			{
				sendNotification("Deleted messages on server: " + extras.toString());
			}
			else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
			{
				sendNotification("Received: " + extras.toString());
				Log.i(TAG, "Received: " + extras.toString());
			}
		}
		// Ends the wakeful handling started for this intent; it runs whichever branch was taken.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void sendNotification(String msg)
	{

		if (usersettingPrefs.getBoolean("prefnotificationservice", true))
		{
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Intent defaultnotification = new Intent(this, NotificationListActivity.class);
			defaultnotification.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			defaultnotification.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			defaultnotification.putExtra("orderDetails", orderDetails);
			defaultnotification.putExtra("message", message);

			// Request code 0 with FLAG_UPDATE_CURRENT means the pending intent's extras are
			// refreshed to the latest orderDetails and message each time.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, defaultnotification, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_icon)
			        .setContentTitle("Order Conformations").setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
			        .setSound(Uri.parse("android.resource://" + getApplication().getPackageName() + "/raw/notification"))
			        .setContentText(msg);
			mBuilder.setContentIntent(contentIntent);
			mBuilder.setAutoCancel(true);
			mBuilder.setNumber(1);
			// This later call replaces the raw notification sound set in the chain above with
			// Uri.EMPTY.
			mBuilder.setSound(Uri.EMPTY);
			mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		}

	}

	/**
	 * Maps a numeric type string to a banner text. The input is trimmed first, so " 3 " yields
	 * "GIVE US REVIEWS!!", any other number yields an empty string, and a non-numeric string
	 * throws NumberFormatException.
	 */
	public String get_notificationAIM(String type)
	{
		int type_int = Integer.parseInt(type.trim());
		String aim_exact_ = "";
		switch (type_int)
		{
			case 1:
				aim_exact_ = "TRY OUR OHTER APP";
				break;
			case 2:
				aim_exact_ = "UPDATE APPLICATION";
				break;
			case 3:
				aim_exact_ = "GIVE US REVIEWS!!";
				break;
			case 4:
				aim_exact_ = "THANKS FOR DOWNLOAD";
				break;
			case 5:
				aim_exact_ = "NEW VERSION AVAILABLE";
				break;
			default:
				aim_exact_ = "";
		}
		return aim_exact_;
	}
}
