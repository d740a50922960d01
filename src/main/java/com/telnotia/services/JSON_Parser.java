package com.telnotia.services;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the back end for Parse. Each method answers null when no answer, or no JSON, comes back.
 */
public class JSON_Parser
{
	private final String TAG = "JSON_Parser";

	/**
	 * Posts body as JSON to url and reads the answer as a JSONObject.
	 */
	public JSONObject makeHTTPPOST(String url, String method, String body)
	{
		try
		{
			HttpPost post = new HttpPost(url);
			post.setHeader("Content-Type", "application/json");
			post.setEntity(new StringEntity(body, "UTF-8"));
			return new JSONObject(answer(post));
		}
		catch (IOException | JSONException e)
		{
			Log.e(TAG, method + " " + url, e);
			return null;
		}
	}

	/**
	 * Gets url, with params as its query, and reads the answer as a JSONArray.
	 */
	public JSONArray makeHttpRequest_array(String url, String method, List<NameValuePair> params)
	{
		try
		{
			if (!params.isEmpty())
			{
				url += "?" + URLEncodedUtils.format(params, "utf-8");
			}
			return new JSONArray(answer(new HttpGet(url)));
		}
		catch (IOException | JSONException e)
		{
			Log.e(TAG, method + " " + url, e);
			return null;
		}
	}

	private String answer(HttpUriRequest request) throws IOException
	{
		HttpResponse response = new DefaultHttpClient().execute(request);
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
