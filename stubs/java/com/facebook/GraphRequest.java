/*
 * Stand-in for Facebook's SDK, the client of a sign-in service that can't be reached here. The me-request: hands the asked-for fields of the signed-in
 * account's profile to its callback on the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		this.accessToken = accessToken;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject me = null;
				if (accessToken != null) {
					me = new JSONObject();
					for (String field : parameters.getString("fields", "").split(",")) {
						try {
							me.putOpt(field, accessToken.profile.opt(field));
						} catch (JSONException e) {
							throw new FacebookException(e.getMessage());
						}
					}
				}
				callback.onCompleted(me, new GraphResponse());
			}
		});
	}
}
