/*
 * Runs one HTTP call per request on a new background thread and hands the JSON result back to the
 * UI handler. handleRequest stores the type, parameter and method in instance fields that the
 * worker reads when it runs. JSON_Parser then performs the call chosen by method and type, and the
 * result is posted as a Message whose what is the request type.
 */
package com.telnotia.services;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telnotia.activitys.Order_Conformation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Parse
{

	public Parse(Handler handler, Context cont)
	{
		uiHandler = handler;
		context = cont;
	}

	private Handler uiHandler = null;

	private Context context = null;

	private List<NameValuePair> get_parameter;

	private final String TAG = "LoginRequestHandler";

	private int requestType = 0;

	private String param, method = "";

	public void handleRequest(int requestType, String user, String method)
	{
		this.requestType = requestType;
		this.param = user;
		this.method = method;
		// Each call starts its own thread, and the worker reads the fields of this instance rather
		// than copies of them.
		Thread requestThread = new Thread(new GET_CALLS());
		requestThread.start();

	}

	public class GET_CALLS implements Runnable
	{
		@Override
		public void run()
		{
			JSONObject json_user = null;

			JSONArray json_array = null;

			String url = null;
			// A null parameter ends the run without sending any message to the handler.
			if (param != null)
			{
				JSON_Parser jParcer = new JSON_Parser();

				// Any method other than "POST" takes the GET branch.
				if (method.equals("POST"))
				{
					if (Constant_service.Device_Register_type == requestType)
					{
						url = Constant_service.Device_Register_Api;
						json_user = jParcer.makeHTTPPOST(url, "POST", param);
					}
					else if (Constant_service.User_Login_type == requestType)
					{
						url = Constant_service.User_Login_Api;
						json_user = jParcer.makeHTTPPOST(url, "POST", param);
					}
					else if (Constant_service.User_Registration_type == requestType)
					{
						url = Constant_service.User_Registration_Api;
						json_user = jParcer.makeHTTPPOST(url, "POST", param);
					}					
					else if (Constant_service.Review_post_type == requestType)
					{
						url = Constant_service.Review_post_api;
						json_user = jParcer.makeHTTPPOST(url, "POST", param);
					}
					else if (Constant_service.Order_post_type == requestType)
					{
						url = Constant_service.Order_post_api + Order_Conformation.vendor_id;
						json_user = jParcer.makeHTTPPOST(url, "POST", param);
					}
				}
				else
				{
					get_parameter = new ArrayList<NameValuePair>();

					// This URL is only logged. It is replaced for review lookups, and other GET
					// types make no request.
					url = Constant_service.url_alltheater + param;

					Log.i("Url", "Url : " + url);

					if (Constant_service.Review_Get_type == requestType)
					{
						url = Constant_service.Review_Get_api + param;

						json_array = jParcer.makeHttpRequest_array(url, "GET", get_parameter);
					}
				}

				if (uiHandler != null)
				{
					Message msg = uiHandler.obtainMessage();

					msg.what = requestType;

					// A POST result takes priority. For GET, or for a POST type not matched above,
					// obj is the array, which may be null.
					if (json_user == null)
					{
						msg.obj = json_array;
					}
					else
					{
						msg.obj = json_user;
					}

					uiHandler.sendMessage(msg);
				}
			}
		}
	}
}
