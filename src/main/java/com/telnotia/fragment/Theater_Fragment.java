/*
 * Shows theatres from a web service as a searchable list sorted by distance from the device, and
 * opens the vendor screen for a tapped theatre. onCreateView binds the views, then init prepares
 * the progress dialog and preferences, and setUp_TheaterList wires the item click and calls
 * findLocData, which starts AsynDataClass. The task fetches JSON off the main thread, and its
 * onPostExecute parses each entry, computes a kilometre distance from the GPSTracker position,
 * sorts ascending and shows at most the 24 nearest. The search box filters arrTheaterList into
 * arrTheaterList_search, and the static serch_find flag tells the click handler which of the two
 * lists an adapter position refers to.
 */
package com.telnotia.fragment;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityBase;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;
import com.telnotia.activitys.Vendor_Activity;
import com.telnotia.adapter.TheaterListAdapter;
import com.telnotia.commans.TheaterList;
import com.telnotia.constant.ConnectionDetector;
import com.telnotia.shared.GPSTracker;
import com.telnotia.shared.Prefrence;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

import netd.com.khaone.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configures the shared sliding menu held by SlidingActivityHelper, while the SlidingActivityBase
 * navigation calls are forwarded to mHelper.
 */
public class Theater_Fragment extends Fragment implements SlidingActivityBase {
    /**
     * Target of toggle, showContent, showMenu and the other SlidingActivityBase delegations.
     */
    private SlidingActivityHelper mHelper = null;
    /**
     * Built in pregress_dialog and hidden at the end of findLocData; the fetch itself uses the
     * task's own dialog.
     */
    private ProgressDialog progressDialog = null;
    EditText edt_search;
    /**
     * Set when the location settings alert is shown, so onResume rebuilds the tracker and reloads
     * once the user comes back from settings.
     */
    public boolean setting_open = false;
    /**
     * Static, so it is shared by every instance; true while the search box holds text.
     */
    public static boolean serch_find = false;
    Context context;
    Activity activity;
    GPSTracker gpsTracker;
    Prefrence shared;
    ConnectionDetector connect;
    TheaterListAdapter theaterListAdapter;

    ListView lsttheatername;
    /**
     * Subset of arrTheaterList that matches the search text, kept in the same distance order.
     */
    ArrayList<TheaterList> arrTheaterList_search;
    /**
     * Full parsed list, sorted nearest first; only its first 24 entries are shown when no search
     * is active.
     */
    ArrayList<TheaterList> arrTheaterList;

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        //Inflate layout
        View rowView = inflater.inflate(R.layout.fragment_home, container, false);

        // Created first because init, through findLocData, reads location availability from it.
        gpsTracker = new GPSTracker(getActivity());
        context = getActivity();
        activity = getActivity();
        // Keeps the keyboard hidden when the screen opens even though the layout contains the
        // search box.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        lsttheatername = (ListView) rowView.findViewById(R.id.lsttheatername);
        edt_search = (EditText) rowView.findViewById(R.id.edt_serch);

        // Must follow the findViewById calls, since init attaches listeners to the list and search
        // box.
        init();
        setActtionBar();
        initSlidingMenu();

        return rowView;
    }

    /**
     * Replaces the activity action bar with a custom view holding the title and menu button,
     * hiding the default title, home icon and logo.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setActtionBar() {
        LayoutInflater mInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = mInflater.inflate(R.layout.layout_menu_actionbar, null);
        TextView txttitle = ((TextView) rowView.findViewById(R.id.txttabtitle));
        txttitle.setText("Select your theatre");

        ActionBar actionBar = getActivity().getActionBar();
        assert actionBar != null;
        actionBar.setCustomView(rowView);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.backgroud));
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);

        ImageButton imgbtnmenu = (ImageButton) rowView.findViewById(R.id.imgbtnmenu);
        imgbtnmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // slidingMenu is assigned in initSlidingMenu, which runs after this method, but it
                // is only read when the button is clicked.
                slidingMenu.showMenu(true);
            }
        });
    }

    /**
     * Points at the single static menu from SlidingActivityHelper rather than one owned by this
     * fragment.
     */
    protected SlidingMenu slidingMenu;

    private void initSlidingMenu() {
        // The settings are reapplied on every call, so calls from onResume and onPause restore
        // them on the shared menu.
        slidingMenu = SlidingActivityHelper.mSlidingMenu;
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setShadowDrawable(R.drawable.left_shadow);
        slidingMenu.setSecondaryShadowDrawable(R.drawable.right_shadow);
        slidingMenu.setFadeEnabled(true);
        // The behind view scrolls at a third of the content's speed while the menu slides open.
        slidingMenu.setBehindScrollScale(0.333f);
        // Marks the home entry as the selected one in the left menu fragment and clears the
        // others.
        LeftSlidingMenuFragment.homeBtnLayout.setSelected(true);
        LeftSlidingMenuFragment.loginBtnLayout.setSelected(false);
        LeftSlidingMenuFragment.ratBtnLayout.setSelected(false);
        LeftSlidingMenuFragment.shareBtnLayout.setSelected(false);
        LeftSlidingMenuFragment.Change_login();
    }

    /**
     * Inflates the resource with the activity inflater and passes it down the chain, where it is
     * given MATCH_PARENT width and height.
     */
    @Override
    public void setBehindContentView(int i) {
        setBehindContentView(getActivity().getLayoutInflater().inflate(i, null));
    }

    @Override
    public void setBehindContentView(View view) {
        setBehindContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {

    }

    /**
     * Order matters: the progress dialog must exist before setUp_TheaterList reaches findLocData,
     * which hides it, and shared must exist before a click stores a distance.
     */
    public void init() {
        pregress_dialog();
        shared = new Prefrence(activity);
        setUp_TheaterList();

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Case-insensitive substring match; typing "cine" keeps "Cinema One" because
                // "cinema one".indexOf("cine") is 0, while a non-match gives -1.
                if (charSequence.length() != 0) {
                    serch_find = true;

                    arrTheaterList_search = new ArrayList<TheaterList>();
                    // Filters the whole arrTheaterList, not only the 24 shown, so a search can
                    // surface theatres beyond the nearest 24.
                    for (int index = 0; index < arrTheaterList.size(); index++) {
                        if (arrTheaterList.get(index).theater_name.toString()
                                .toLowerCase()
                                .indexOf(charSequence.toString().toLowerCase()) != -1) {
                            arrTheaterList_search.add(arrTheaterList.get(index));
                        }
                    }

                    theaterListAdapter = new TheaterListAdapter(context,
                            arrTheaterList_search);
                    lsttheatername.setAdapter(theaterListAdapter);
                } else {
                    // Clearing the text resets the flag and fetches the list from the server again
                    // instead of reusing the cached list.
                    serch_find = false;
                    findLocData();


                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    public void setUp_TheaterList() {
        connect = new ConnectionDetector(getActivity());
        lsttheatername.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent i = new Intent(context, Vendor_Activity.class);
                // With no search, the adapter shows the first 24 entries of arrTheaterList, so a
                // position there maps straight onto that list.
                i.putExtra("Theater_id", serch_find ? arrTheaterList_search.get(position).theater_id : arrTheaterList.get(position).theater_id);
                i.putExtra("Theater_name", serch_find ? arrTheaterList_search.get(position).theater_name : arrTheaterList.get(position).theater_name);
                String theater_distance = serch_find ? arrTheaterList_search.get(position).theater_distance : arrTheaterList.get(position).theater_distance;
                i.putExtra("theatre-distance", theater_distance);
                // The distance is both sent as an extra and saved in preferences for later
                // screens.
                shared.set_theatreDistance(theater_distance);
                startActivity(i);
            }

        });
        findLocData();
    }

    private void findLocData() {
        // Replaced with an empty list before the fetch, so a search typed before onPostExecute
        // assigns the parsed list finds nothing.
        arrTheaterList = new ArrayList<TheaterList>();
        // When location is unavailable the settings alert is shown, but the fetch still starts
        // with whatever coordinates the tracker reports.
        if (!gpsTracker.canGetLocation()) {
            setting_open = true;
            gpsTracker.showSettingsAlert();
        }
        getTheaters();
        // execute returns at once, so this runs right after the task starts, not after the data
        // arrives.
        progressDialog.hide();
    }

    private void getTheaters() {
        new AsynDataClass().execute("");
    }


    @Override
    public void toggle() {
        mHelper.toggle();
    }

    @Override
    public void showContent() {
        mHelper.showContent();
    }

    @Override
    public void showMenu() {
        mHelper.showMenu();
    }

    @Override
    public void showSecondaryMenu() {
        mHelper.showSecondaryMenu();
    }

    @Override
    public void setSlidingActionBarEnabled(boolean b) {
        mHelper.setSlidingActionBarEnabled(b);
    }

    @Override
    public SlidingMenu getSlidingMenu() {
        return mHelper.getSlidingMenu();
    }

    /**
     * Great-circle distance by the spherical law of cosines; for two equator points one degree
     * apart, theta is 1, the angle is 1 degree, times 60 times 1.1515 gives 69.09 miles, and unit
     * 'K' turns that into about 111.19 km.
     */
    private double distance(double lat1, double lon1, double lat2,
                            double lon2, char unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
                * Math.cos(deg2rad(theta));
        // acos gives the central angle; it is turned into degrees because one degree of arc is 60
        // nautical miles, and 1.1515 converts those to statute miles.
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        // 'K' gives kilometres and 'N' nautical miles; any other unit leaves the result in statute
        // miles.
        if (String.valueOf(unit).equals("K")) {
            dist = dist * 1.609344;
        } else if (String.valueOf(unit).equals("N")) {
            dist = dist * 0.8684;
        }
        return (dist);
    }

    /* ::	This function converts decimal degrees to radians : */
    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /* ::	This function converts radians to decimal degrees : */
    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * The dialog field is built when the task is constructed, so the task must be created after
     * onCreateView has set context.
     */
    public class AsynDataClass extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog = new ProgressDialog(context);

        @Override
        protected String doInBackground(String... params) {
            // Starts empty, so an IOException returns "", which onPostExecute treats as a lost
            // connection.
            String jsonResult = "";
            String url = "http://theatre-api.example:8080/khaoapp/api/theater/get/limitedparametersTheaterList";
            try {
                HttpParams httpParameters = new BasicHttpParams();
                // NO_WRAP keeps the Base64 output free of line breaks, which would otherwise end
                // up inside the header value.
                String ecodedauth = Base64.encodeToString("USERNAME:PASSWORD".getBytes("UTF-8"), Base64.NO_WRAP);
                Log.i("myapp", "Url to get vendor menu : " + url);
                HttpGet request = new HttpGet(url);
                request.addHeader("Authorization", "Basic " + ecodedauth);
                HttpClient client = new DefaultHttpClient(httpParameters);
                //return data from server
                HttpResponse response = client.execute(request);
                // Reads the whole response body into a string.
                jsonResult = EntityUtils.toString(response.getEntity());
            } catch (IOException e) {
                e.printStackTrace();
            }

            for (int loop = 0; jsonResult == null && loop < 3; loop++) {
                doInBackground(new String[]{""});
            }

            return jsonResult;
        }

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable, so the user waits until onPostExecute dismisses it
            // on either branch.
            dialog.setMessage("You look great today.");
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A null or empty body is treated as no connection: the alert is shown and OK ends
                // the app.
                if (result != null && !Objects.equals("", result)) {
                    arrTheaterList = returnParsedJsonObject(result);
                    // Sorts nearest first by parsing the stored distance strings on each
                    // comparison.
                    Collections.sort(arrTheaterList, new Comparator<TheaterList>() {
                        @Override
                        public int compare(TheaterList lhs, TheaterList rhs) {
                            return Double.parseDouble(lhs.theater_distance) <
                                    Double.parseDouble(rhs.theater_distance) ? -1 : (Double.parseDouble(lhs.theater_distance) >
                                    Double.parseDouble(rhs.theater_distance)) ? 1 : 0;
                        }
                    });

                    // subList is a view of the first min(24, size) entries: 30 theatres show
                    // indices 0 to 23, five theatres show all five.
                    theaterListAdapter = new TheaterListAdapter(context, arrTheaterList.subList(0, Math.min(24, arrTheaterList.size())));
                    lsttheatername.setAdapter(theaterListAdapter);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle("Connection Alert");
                    alertDialog.setMessage("Please check internet connection. Sorry, KhaoNow cant work without internet connection. KhaoNow will close now.");
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Ends the whole process, not only this activity.
                            System.exit(0);
                        }
                    });
                    alertDialog.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Expects an object with a "data" array whose entries hold theaterId, theaterName,
         * addressLine2 and a location array.
         */
        private ArrayList<TheaterList> returnParsedJsonObject(String result) throws JSONException {
            ArrayList<TheaterList> lstTheaterData = new ArrayList<TheaterList>();
            JSONArray fedArray = null;
            JSONObject resultObject = null;
            try {
                resultObject = new JSONObject(result);
                fedArray = resultObject.getJSONArray("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The device position is read once and used for every entry.
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();
            // Response could not be parsed: show an empty list
            if (fedArray == null) {
                return lstTheaterData;
            }
            for (int i = 0; i < fedArray.length(); i++) {
                try {
                    JSONObject feedObj = fedArray.getJSONObject(i);
                    String theater_id = feedObj.getString("theaterId");
                    String theater_name = feedObj.getString("theaterName");
                    String theater_address = feedObj.getString("addressLine2");
                    JSONArray loactions = feedObj.getJSONArray("location");
                    // Index 0 of location is passed as latitude and index 1 as longitude; the
                    // kilometre result is stored as its Double.toString text, which the sort later
                    // parses back.
                    String theater_distance = Double.toString(distance(latitude, longitude, loactions.getDouble(0), loactions.getDouble(1), 'K'));
                    lstTheaterData.add(new TheaterList(theater_id, theater_name, theater_address, theater_distance));
                } catch (JSONException e) {
                    Log.e("khaoapp", "exception", e);
                }
            }
            return lstTheaterData;
        }
    }

    /**
     * Builds the dialog without showing it.
     */
    public void pregress_dialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
    }

    /**
     * Reapplies the shared sliding menu settings, and after a trip to location settings rebuilds
     * the tracker and reruns init to reload with fresh coordinates.
     */
    @Override
    public void onResume() {
        super.onResume();
        initSlidingMenu();
        if (setting_open) {
            setting_open = false;
            gpsTracker = new GPSTracker(activity);
            init();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reapplies the menu settings and the home selection in the left menu when the fragment
        // pauses.
        initSlidingMenu();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
