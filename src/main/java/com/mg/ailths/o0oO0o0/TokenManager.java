/*
 * Fetches a token on a new background thread by calling ApiRequests.getData with request code
 * "1058" and an empty argument. A successful response is parsed as JSON, and its Token, ExpireTime
 * and Appkey strings go to TokenCallback.onTokenReceived. Request failures, parse failures and
 * exceptions thrown while sending each reach TokenCallback.onError.
 */
package com.mg.ailths.o0oO0o0;

import android.content.Context;

import com.mg.ailths.BaseApplication;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.NetworkCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenManager {
	private Context context;

	public TokenManager(Context context) {
		this.context = context;
	}

	public static void requestToken(TokenCallback callback) {
		// The request starts on its own thread, so requestToken returns right away and any result
		// comes back only through the callback.
		new Thread(new Runnable() {
			@Override public void run () {
				try {
					ApiRequests.getData(BaseApplication.appContext, "1058", "", new NetworkCallbacks.ApiCallback() {
						@Override public void onError (String message) {

							if (callback != null) {
								callback.onError(message);
							}
						}

						@Override public void onSuccess (String response) {

							try {
								JSONObject json = new JSONObject(response);
								// The value is thrown away. Only the key's presence matters, since
								// a missing "status" throws before any token field is read.
								json.getString("status");
								// A missing key or bad JSON reaches the callback's onError.
								callback.onTokenReceived(json.getString("Token"), json.getString("ExpireTime"), json.getString("Appkey"));
							} catch (JSONException e) {
								callback.onError("数据获取失败");
								e.printStackTrace();
							}
						}
					});
				}catch(Exception e){
					// Covers exceptions thrown synchronously by getData itself and prefixes their
					// message with a fixed text.
					callback.onError("token请求异常:Exception=="+e.getMessage());
				}
			}
		}).start();
	}

	public interface TokenCallback {
		void onError(String error);
		void onTokenReceived(String token, String expireTime, String appKey);
	}
}
