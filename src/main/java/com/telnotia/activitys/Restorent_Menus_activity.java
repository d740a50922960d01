/*
 * Shows a vendor's menu as pages of categories in a ViewPager, with a footer that holds the cart
 * count and subtotal. onCreate reads vendor and theatre extras, empties the order cart in
 * Prefrence_Order, hides the footer and starts AsynDataClass, which downloads the menu JSON off
 * the main thread. Its onPostExecute passes the text to setupMenuViewPager, which parses it into a
 * table from category name to sub-categories and installs a ViewPagerFragAdapter. The footer views
 * and set_order_visible are static so code without a reference to this activity can update the
 * count and subtotal. The checkout and summary buttons pass those texts on to the next screens.
 */
package com.telnotia.activitys;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnotia.adapter.ViewPagerFragAdapter;
import com.telnotia.commans.CategoryData;
import com.telnotia.commans.SubCategoryData;
import com.telnotia.commans.SubCategoryVariantItem;
import com.telnotia.fragment.MyPagerTabStrip;
import com.telnotia.shared.Prefrence_Order;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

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

public class Restorent_Menus_activity extends FragmentActivity {

    /**
     * Static so the static slide methods can reach it; it holds the footer of the most recently
     * created instance.
     */
    static RelativeLayout rl_footer;

    Context context;

    ViewPager viewPager;
    private ProgressDialog dialog;
    ArrayList<CategoryData> arrCategoryData;
    String vendro_id, vendro_name, theater_id;
    /**
     * Static copy of an intent extra, readable without a reference to the activity and overwritten
     * by each new instance.
     */
    public static String theatreDistance;

    ViewPagerFragAdapter viewPagerFragAdapter;

    Prefrence_Order Shared_order;

    MyPagerTabStrip myPagerTabStrip;
    static TextView txt_order_amt;
    static Button btn_txt_order_count;
    Button btn_checkout;
    /**
     * Static copy of the "is_delevery" extra, overwritten by each new instance in the same way.
     */
    public static String vendor_delevery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_categoryitem);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog = new ProgressDialog(Restorent_Menus_activity.this);
        dialog.setMessage("You look great today.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // Stays up until setupMenuViewPager finishes, on success or on failure.
        dialog.show();

        // Only devices above API level 10 get the menu; older ones see a toast and the activity
        // finishes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            context = Restorent_Menus_activity.this;

            vendro_id = getIntent().getStringExtra("Vendar_Id");
            vendro_name = getIntent().getStringExtra("Vender_Name");
            theater_id = getIntent().getStringExtra("Theater_id");
            vendor_delevery = getIntent().getStringExtra("is_delevery");
            theatreDistance = getIntent().getStringExtra("theatre-distance");

            rl_footer = (RelativeLayout) findViewById(R.id.li_menus_bottom);

            // rl_footer must be found first, because SlideToDown animates it.
            SlideToDown();
            setActtionBar();
            Shared_order = new Prefrence_Order(context);
            txt_order_amt = (TextView) findViewById(R.id.txt_order_amt);
            btn_txt_order_count = (Button) findViewById(R.id.btn_txt_order_count);
            btn_checkout = (Button) findViewById(R.id.btn_checkout_cat);
            // Needs the two footer views found just above. A count of "0" slides the footer down
            // and shows "Sub Total :0".
            set_order_visible("0", "0");
            // The cart starts empty each time this screen opens, which matches the zero count just
            // shown.
            Shared_order.Reset_order_cart();

            viewPager = (ViewPager) findViewById(R.id.pager);

            myPagerTabStrip = (MyPagerTabStrip) findViewById(R.id.pagertabstrips);
            myPagerTabStrip.setDrawFullUnderline(true);
            myPagerTabStrip.setTabIndicatorColor(Color.parseColor("#FFFFFF"));
            myPagerTabStrip.setTextColor(Color.parseColor("#FFFFFF"));

            initialize();
            btn_checkout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checkout needs both a non-empty stored cart array and a count above zero.
                    // For example, items in the array with count text "0" show the select-item
                    // toast.
                    if (check_orderArray()) {
                        // parseInt expects the count text to be a whole number, which is how
                        // set_order_visible writes it.
                        if (Integer.parseInt(btn_txt_order_count.getText().toString()) > 0) {

                            Intent i = new Intent(getApplicationContext(), Order_Conformation.class);
                            i.putExtra("count", btn_txt_order_count.getText());
                            i.putExtra("amt", txt_order_amt.getText());
                            i.putExtra("Theater_id", theater_id);
                            startActivity(i);
                        } else {
                            Toast.makeText(getApplicationContext(), "selecet Item for order .", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please add Item in Cart !!", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } else {
            Toast.makeText(this, "Sorry,This App is not supported for your device version!",
                    Toast.LENGTH_LONG).show();
            finish();
        }
        // Opens the summary with the count, subtotal and theatre id, without the cart checks that
        // checkout applies.
        btn_txt_order_count.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Order_summery.class);
                i.putExtra("count", btn_txt_order_count.getText());
                i.putExtra("amt", txt_order_amt.getText());
                i.putExtra("Theater_id", theater_id);
                startActivity(i);

            }
        });

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setActtionBar() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.layout_back_actionbar, null);
        TextView txttitle = (TextView) rowView.findViewById(R.id.txttabtitle);
        txttitle.setText(vendro_name);

        ActionBar actionBar = getActionBar();
        assert actionBar != null;
        actionBar.setCustomView(rowView);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.backgroud));
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);

        ImageButton btn_menu = (ImageButton) rowView.findViewById(R.id.imgbtnback);
        btn_menu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                 finish();
            }
        });

    }

    private void initialize() {

        // An AsyncTask can run only once, so each call creates a new one; the empty-string
        // argument is not read by doInBackground.
        AsynDataClass dataClass = new AsynDataClass();
        dataClass.execute("");
    }

    /**
     * Keeps one entry per category name. A later entry replaces the earlier value but keeps the
     * first one's place in the LinkedHashMap, so [A1, B, A2] gives [A2, B].
     */
    private List<CategoryData> clearListFromDuplicateFirstName(List<CategoryData> list1) {
        Map<String, CategoryData> cleanMap = new LinkedHashMap<String, CategoryData>();
        for (int i = 0; i < list1.size(); i++) {
            cleanMap.put(list1.get(i).getCategory_name(), list1.get(i));
        }
        return new ArrayList<CategoryData>(cleanMap.values());
    }

    /**
     * A count of "0" hides the footer and any other count shows it. Both texts are updated either
     * way, and the method returns false on every call.
     */
    public static boolean set_order_visible(String count, String amt) {
        if (count.equals("0")) {
            SlideToDown();
        } else {
            SlideToAbove();
        }
        txt_order_amt.setText("Sub Total :" + amt);
        btn_txt_order_count.setText(count);

        return false;
    }

    public boolean check_orderArray() {
        JSONArray jarray = Shared_order.get_order_jsonarray();
        if (jarray.length() > 0) {
            return true;
        } else {
            return false;
        }
    }


    public static void SlideToAbove() {
        // All four translation offsets are zero, so the footer does not move during the 400 ms;
        // the visible change is the layout applied when the animation ends.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        slide.setDuration(400);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        rl_footer.startAnimation(slide);

        slide.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Clearing the animation drops the fill-after transform before the new layout
                // params apply. A bottom margin of 0 with parent-bottom alignment puts the footer
                // back on screen.
                rl_footer.clearAnimation();
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rl_footer.getWidth(),
                        rl_footer.getHeight());
                lp.setMargins(0, 0, 0, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rl_footer.setLayoutParams(lp);

            }
        });

    }

    public static void SlideToDown() {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        slide.setDuration(400);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        rl_footer.startAnimation(slide);

        slide.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                rl_footer.clearAnimation();

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rl_footer.getWidth(),
                        rl_footer.getHeight());
                // A negative bottom margin equal to the footer's own height pushes it just below
                // the parent's bottom edge, out of view. For example, a height of 120 gives a
                // margin of -120.
                lp.setMargins(0, 0, 0, -rl_footer.getHeight());
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rl_footer.setLayoutParams(lp);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /* ASYNCTASK FOR DOWNLOADING ACTUAL FEED IN BACKGROUND */
    public class AsynDataClass extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String jsonVendorMenuApiResponse = "";
            String backendapi = "http://api.example:8080/khaoapp/api/vendors/get/GetAllMenuOfVendor/" + vendro_id;
            try {
                HttpParams httpParameters = new BasicHttpParams();
                String username = "YOUR_USERNAME";
                String pass = "YOUR_PASSWORD";

                // Basic authentication: user:password as UTF-8 bytes, base64-encoded with no line
                // breaks and sent in the Authorization header.
                byte[] keyStringBytes = (username + ":" + pass).getBytes("UTF-8");

                // encode keyStringBytes, Base 64.
                String auth_string = Base64.encodeToString(keyStringBytes, Base64.NO_WRAP);

                Log.i("myapp", "Url to get vendor menu : " + backendapi);
                HttpGet request = new HttpGet(backendapi);

                request.addHeader("Authorization", "Basic " + auth_string);

                HttpClient client = new DefaultHttpClient(httpParameters);
                HttpResponse response = client.execute(request);

                // The body is read as text whatever the HTTP status, so an error page shows up
                // only later as a JSON parse failure.
                jsonVendorMenuApiResponse = EntityUtils.toString(response.getEntity());

            } catch (IOException e) {
                Log.e("khaoapp", "exception", e);
            }

            return jsonVendorMenuApiResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                setupMenuViewPager(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * function prepares data for viewpagerfragmentadapter
     *
     * @param jsonVendorMenuApiResponse String response returned from backend
     */
    private void setupMenuViewPager(String jsonVendorMenuApiResponse) {
        try {
            Hashtable<String, ArrayList<SubCategoryData>> data = returnParsedJsonObjectForMenuViewPager(jsonVendorMenuApiResponse);
            // data maps each category name to its sub-categories; arrCategoryData is passed as the
            // category list.
            viewPagerFragAdapter = new ViewPagerFragAdapter(getSupportFragmentManager(), context, arrCategoryData, data);
            viewPager.setAdapter(viewPagerFragAdapter);
            viewPager.setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // On every page change the adapter is told which position is now selected.
                    viewPagerFragAdapter.refreshItem(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The dialog is dismissed on both paths, so a parse or adapter failure still releases
            // the screen.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
        }

    }

    /**
     * Expects an object with a "data" array. Each element holds a "category1" name, a "category2"
     * array of sub-category names and a "listProductVariant" array of objects with size and price.
     * The empty string from a failed download throws JSONException here and yields an empty table.
     * The Hashtable's iteration order does not follow the response order.
     */
    private Hashtable<String, ArrayList<SubCategoryData>> returnParsedJsonObjectForMenuViewPager(String jsonVendorMenuApiResponse) {
        Hashtable<String, ArrayList<SubCategoryData>> dataTemp = new Hashtable<String, ArrayList<SubCategoryData>>();

        JSONArray fedArray = null;
        try {
            JSONObject resultObject = new JSONObject(jsonVendorMenuApiResponse);
            fedArray = resultObject.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No answer, or one without a data array: no categories
        if (fedArray == null) {
            return dataTemp;
        }
        for (int i = 0; i < fedArray.length(); i++) {
            try {
                JSONObject feedObj = fedArray.getJSONObject(i);

                String categoryName = feedObj.getString("category1");
                // Elements that share a category1 name add to the same list instead of replacing
                // it.
                if (!dataTemp.containsKey(categoryName)) {
                    dataTemp.put(categoryName, new ArrayList<SubCategoryData>());
                }

                JSONArray cat2Array = feedObj.getJSONArray("category2");
                JSONArray cat2ListVariantArray = feedObj.getJSONArray("listProductVariant");

                // Each sub-category gets its own copy of all the element's variants. For example,
                // 2 names and 3 variants give 2 entries of 3 items each, 6 items in all.
                for (int j = 0; j < cat2Array.length(); j++) {
                    ArrayList<SubCategoryVariantItem> subCategoryVariantItems = new ArrayList<>();
                    for (int k = 0; k < cat2ListVariantArray.length(); k++) {
                        // The first two constructor arguments are ints from a new Random made for
                        // each variant, so they differ from one run to the next.
                        Random rand = new Random();
                        JSONObject priceObj = cat2ListVariantArray.getJSONObject(k);
                        SubCategoryVariantItem subCategoryVariantItem = new SubCategoryVariantItem(rand.nextInt(), rand.nextInt(),
                                cat2Array.getString(j), priceObj.getString("size"), priceObj.getString("price"));
                        subCategoryVariantItems.add(subCategoryVariantItem);
                    }
                    ArrayList<SubCategoryData> tempSubCatList = dataTemp.get(categoryName);
                    tempSubCatList.add(new SubCategoryData(cat2Array.getString(j), vendro_id, categoryName, subCategoryVariantItems));
                    dataTemp.put(categoryName, tempSubCatList);
                }

            } catch (JSONException e) {
                // A failing key stops only the current element. Sub-categories already added from
                // it stay, and parsing goes on with the next element.
                Log.e("khaoapp", "exception", e);
            }
        }
        return dataTemp;
    }
}
