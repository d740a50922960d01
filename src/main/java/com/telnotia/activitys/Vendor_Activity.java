/*
 * Lists the vendors for one theater and opens a vendor's menu when a row is tapped. onCreate reads
 * the theater id, name and distance from the launching intent, builds a custom action bar titled
 * with the name, and starts AsynDataClass. On a worker thread the task fetches the vendor list
 * over HTTP with Basic authentication. Back on the UI thread it parses the "data" array into
 * VendorData rows and binds them to the list. It then forwards the chosen vendor, together with
 * the theater values, to Restorent_Menus_activity.
 */
package com.telnotia.activitys;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotia.adapter.VendorListAdapter;
import com.telnotia.commans.VendorData;

import java.io.IOException;
import java.util.ArrayList;

import netd.com.khaone.R;

import org.apache.http.HttpEntity;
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

public class Vendor_Activity extends Activity{

	ListView lstvendor;
	Context context;
	/**
	 * Copied from the intent extras in onCreate. The background task reads theater_id, and
	 * theater_id and theareDistance are passed on to the menu screen.
	 */
	String theater_id,theater_name,theareDistance;
	VendorListAdapter vendorListAdapter;
	/**
	 * Set in onPostExecute and shared with the item listener, so list positions index the same
	 * rows the adapter shows.
	 */
	ArrayList<VendorData> arrVendorData;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_vendor);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must be assigned before setActtionBar and before the task is constructed, because both
		// use context and the task creates its progress dialog from it in a field initializer.
		context=this;

		theater_id=getIntent().getStringExtra("Theater_id");
		theater_name=getIntent().getStringExtra("Theater_name");
		theareDistance=getIntent().getStringExtra("theatre-distance");
		setActtionBar();
		 
		 init();
		 
		 init_setList(theater_id);
		
	}
	public void init(){
		lstvendor =(ListView)findViewById(R.id.lstvendor);
		
	} 
	/**
	 * The request URL is built from the theater_id field inside the task when it runs.
	 */
	public void init_setList(String theater_id){

		AsynDataClass asyncTask = new AsynDataClass();
		asyncTask.execute("");
	}
	
	
	
	
	/**
	 * Replaces the default title with an inflated layout that shows the theater name. getActionBar
	 * needs API 11, which the annotation declares. Home, up, logo and title are all hidden, so
	 * only the custom view remains.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setActtionBar() {

		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflator.inflate(R.layout.layout_back_actionbar, null);

		/** Setting Tabs Title Head */

		TextView txttitle = (TextView) rowView.findViewById(R.id.txttabtitle);
		txttitle.setText(theater_name);

		ActionBar actionBar = getActionBar();

		actionBar.setCustomView(rowView);

		actionBar.setDisplayShowCustomEnabled(true);

		actionBar.setDisplayShowTitleEnabled(false);

		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.backgroud));

		actionBar.setDisplayShowHomeEnabled(false);

		actionBar.setDisplayHomeAsUpEnabled(false);

		actionBar.setDisplayShowTitleEnabled(false);

		actionBar.setDisplayUseLogoEnabled(false);

		ImageButton btn_back = (ImageButton) rowView
				.findViewById(R.id.imgbtnback);

		// The back button just finishes this activity, which returns to whichever screen launched
		// it.
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			} });

	}
	
	public class AsynDataClass extends AsyncTask<String,Void,String>
	{
		/**
		 * Built from the activity context when the task object is created, so a task may be
		 * created only after onCreate has set context.
		 */
		private ProgressDialog dialog = new ProgressDialog(context);

		
		@Override
		protected String doInBackground(String... params) {
			String result="";
			String url="http://vendors.example:8080/api/vendors/get/"+theater_id;
				
			  try{
				  HttpParams httpParameters = new BasicHttpParams();
				  // NO_WRAP keeps the encoded credentials on one line, as an HTTP header value
				  // requires.
				  String authorization = Base64.encodeToString("USERNAME:PASSWORD".getBytes("UTF-8"),Base64.NO_WRAP);
				  Log.i("myapp","Url to get vendor menu : "+url);
				                HttpGet httpGet = new HttpGet(url);
				                httpGet.addHeader("Authorization", "Basic " + authorization );
				                HttpClient httpclient = new DefaultHttpClient(httpParameters);
				                HttpResponse response = httpclient.execute(httpGet);
				                HttpEntity resEntity = response.getEntity();
				                // Reads the whole response body into one string before the
				                // connection manager is shut down.
				                result = EntityUtils.toString(resEntity);
				                httpclient.getConnectionManager().shutdown();
				              
			          }  
			   catch (IOException e) { Log.e("khaoapp", "exception", e); }
	        for(int count=0; result==null && count<3; count++)
	        {
	        	doInBackground("");
	        }
				
			return result;

		}
		
		
		@Override
		protected void onPreExecute() {
			
			  // The dialog is not cancelable, so the user cannot dismiss it. It closes only at the
			  // end of onPostExecute.
			  dialog.setMessage("You look awesome.");
		        dialog.setIndeterminate(true);
		        dialog.setCancelable(false);
		        dialog.show();
			        
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				
				  // Parse errors are caught inside returnParsedJsonObject, so this normally yields
				  // a list, possibly empty, and the dialog below is dismissed.
				  arrVendorData = returnParsedJsonObject(result);
				  vendorListAdapter=new VendorListAdapter(context, arrVendorData);
				  lstvendor.setAdapter(vendorListAdapter);
				  lstvendor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// Forwards the tapped vendor's id, name and delivery flag, plus the
						// theater id and distance. Key spellings such as "Vendar_Id" must match
						// the keys the receiving activity reads.
						Intent i = new Intent(context, Restorent_Menus_activity.class);
				        i.putExtra("Vendar_Id",arrVendorData.get(position).vendor_id);
				        i.putExtra("Vender_Name",arrVendorData.get(position).vendor_name);
						
						i.putExtra("is_delevery",arrVendorData.get(position).vendor_delivery);
						i.putExtra("Theater_id",theater_id);
						i.putExtra("theatre-distance",theareDistance);
						startActivity(i);
					}
				});
				  
				  dialog.dismiss();
				  
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}
		
		/**
		 * Expects an object holding a "data" array. Unparseable input, such as the empty string
		 * after a network error, leaves fedArray null and returns an empty list.
		 */
		private ArrayList<VendorData> returnParsedJsonObject(String result) throws JSONException
		{
			ArrayList<VendorData> lstVendorData=new ArrayList<VendorData>();
			JSONObject resultJsonObject = null;
			String vendor_id,vendor_name,vendor_delivery,vendor_cusine,vendor_rating;
			JSONArray fedArray = null;
			try 
			{
				resultJsonObject = new JSONObject(result);
				fedArray= resultJsonObject.getJSONArray("data");

			} catch (JSONException e) 
			{
				e.printStackTrace();
			}

			// Response could not be parsed: show an empty list
			if(fedArray==null)
			{
				return lstVendorData;
			}

			for(int i=0;i < fedArray.length();i++)
			{
				 JSONObject feedObj;
				 
					
					// Each element needs all five keys. An element missing one is logged and
					// skipped: an array of three whose middle entry lacks "rating" yields two
					// rows. getString coerces non-string values, so a boolean isDeliverable
					// arrives as "true" or "false".
					try {
						feedObj = fedArray.getJSONObject(i);

						vendor_id=feedObj.getString("vendorId");
						vendor_name=feedObj.getString("vendorName");
						vendor_delivery=feedObj.getString("isDeliverable");
						vendor_cusine=feedObj.getString("items");
						vendor_rating=feedObj.getString("rating");
						lstVendorData.add(new VendorData(vendor_id, vendor_name, vendor_delivery, vendor_cusine,
								vendor_rating));
					} catch (JSONException e) {
						Log.e("khaoapp", "exception", e); 
					}
			}

			return lstVendorData;
			
			
		}
		
		
	}
		
}
