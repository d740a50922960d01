/*
 * Shows a splash screen for a fixed delay, then opens Main_Activiti and closes itself, while it
 * can also register the device for push messages in parallel. Registration checks Google Play
 * Services, gets a GCM token on a worker thread, saves it, and posts it with a device id to the
 * server through Parse. Parse reports back through uiHandler, whose messages reach handleEvent,
 * which saves the appId the server returns. uiHandler must exist before registration starts,
 * because Parse is handed whatever that field holds at that moment.
 */
package com.telnotia.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telnotia.services.Constant_method;
import com.telnotia.services.Constant_service;
import com.telnotia.services.Parse;
import com.telnotia.shared.Prefrence;

import java.io.IOException;

import netd.com.khaone.Main_Activiti;
import netd.com.khaone.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds before splashHandler opens the main screen.
     */
    public static final int SPLASHTIME = 1000;
    private static final int STOPSPLASH = 0;
    Prefrence shared;
    Context context;
    GoogleCloudMessaging gcm;

    String regid;
    private Handler uiHandler = null;

    /**
     * Request code passed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_splash);
            context = this;

            Message msg = new Message();
            shared=new Prefrence(context);
            msg.what = STOPSPLASH;
            // splashHandler ignores msg.what, so any delayed message ends the splash. The delay
            // runs independently of registration, which may still be in flight when the activity
            // finishes.
            splashHandler.sendMessageDelayed(msg,SPLASHTIME);
            // Must run before gcmNotification so that the Parse instance built in the background
            // task receives a non-null handler.
            Handlar_call();
            // handleEvent saves the app id only after a successful register response, so this
            // check gates registration to runs where none has been stored.
            if(shared.get_appid()=="")
            {
                gcmNotification();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void Handlar_call() {
        // Built on the main thread with the no-argument constructor, so it is bound to the main
        // Looper and handleEvent runs on the UI thread even though Parse is started from a worker
        // thread.
        uiHandler = new Handler() {
            public void handleMessage(Message msg) {
                try {
                    handleEvent(msg.what, msg.obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

    }


    private final Handler splashHandler = new Handler() {
        public void handleMessage(Message msg) {

            Intent mainIntent = new Intent(SplashActivity.this, Main_Activiti.class);

            SplashActivity.this.startActivity(mainIntent);
            SplashActivity.this.finish();

        }

    };
    /**
     * Registers only when Play Services are usable and no token is stored yet. A saved token skips
     * registration even if no app id was ever received.
     */
    private void gcmNotification()
    {
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(context);
            if(!shared.check_tocken())
            {
                registerInBackground();

            }

        } else {
            Log.i("gcm", "No valid Google Play Services APK found.");
        }
    }
    /**
     * Runs gcm.register, a blocking network call, off the main thread. The token is saved before
     * the server request, so a failed server call is not retried from gcmNotification on a later
     * launch.
     */
    private void registerInBackground() {
        new AsyncTask<Void,Void,String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    regid = gcm.register(Constant_service.SENDER_ID);

                    shared.set_tocken(regid);
                    msg = "Device registered, registration ID=" + regid;
                    // The JSON is assembled by string concatenation, so the token and the device
                    // id are inserted verbatim between quotes.
                    String gcmParams = "{\"token\":\"" + regid + "\",\"udId\":\"" + Constant_method.Get_id(getApplicationContext()) + "\",\"device\":\"ANDROID\"}";
                    Log.i("Device Reg", "In device registration:" + gcmParams);
                    Parse parse = new Parse(uiHandler, SplashActivity.this);
                    parse.handleRequest(Constant_service.Device_Register_type, gcmParams, "POST");
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                } catch(Exception e){
                    System.out.println(e.getMessage());
                    msg=e.getMessage();
                }

                return msg;
            }
        }.execute(null,null,null);


    }
    /**
     * Handles only the device-register request code and ignores the others. The response is cast
     * to JSONObject, and appId is saved only for a shape like
     * {"success":true,"data":{"appId":...}}.
     */
    protected void handleEvent(int requestCode, Object resposeObject) throws JSONException {

        JSONObject jsonObject = (JSONObject) resposeObject;
        if (requestCode==Constant_service.Device_Register_type)
        {
            if(jsonObject != null && jsonObject.has("success")&& jsonObject.getBoolean("success")==true )
            {
                JSONObject objjson=jsonObject.getJSONObject("data");
                shared.set_appid(objjson.getString("appId"));

            }

        }

    }
    /**
     * Returns true only for ConnectionResult.SUCCESS. A recoverable problem shows the Play
     * Services dialog and leaves the activity running. An unrecoverable one logs and finishes the
     * activity. Both of these return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }
}
