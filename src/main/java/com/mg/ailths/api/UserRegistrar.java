/*
 * Registers a phone number on a new background thread by sending request "1066", with the number
 * as login name and telephone. The other profile fields are copied from the current UserManager.
 * On status "0", the telephone returned by the server is written back into UserManager before the
 * server's message reaches RegisterCallback. Other statuses, unreadable replies and transport
 * failures all become error messages.
 */
package com.mg.ailths.api;

import android.content.Context;

import com.google.gson.Gson;
import com.mg.ailths.R;
import com.mg.ailths.api2.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistrar {
    Context context;

    public UserRegistrar(Context context) {
        this.context = context;
    }

    /**
     * Returns as soon as the thread starts; the outcome arrives only through callback.
     */
    public void register(final RegisterCallback callback, final String phonenumber, final String authtype) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every value is a string for the JSON body, and province, city and area are
                    // always sent empty.
                    Map<String, String> params = new HashMap<>();
                    params.put("authtype", authtype);
                    params.put("authname", phonenumber);
                    params.put("authpassword", phonenumber + "ailths");
                    // These fields are read from UserManager when the thread runs, so they must be
                    // filled in before register is called to be sent.
                    params.put("name", UserManager.getInstance().name);
                    // sex is converted to text to fit the String map.
                    params.put("sex", UserManager.getInstance().sex + "");
                    params.put("qq", UserManager.getInstance().qq);
                    params.put("telephone", phonenumber);
                    params.put("weixin", UserManager.getInstance().weixin);
                    params.put("email", UserManager.getInstance().email);
                    params.put("photo", UserManager.getInstance().photo);
                    params.put("province", "");
                    params.put("city", "");
                    params.put("area", "");


                    // getData has already required a status of "0" before this onSuccess runs.
                    ApiRequests.getData(context, "1066", new Gson().toJson(params), new NetworkCallbacks.ApiCallback() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String status = jsonObject.getString("status");
                                if (status.equals("0")) {
                                    // Written before onSuccess, so the callback already sees the
                                    // server's telephone in UserManager.
                                    UserManager.getInstance().telephone = jsonObject.getString("telephone");
                                    // The success message is the server's descinfo text.
                                    callback.onSuccess(jsonObject.getString("descinfo"));
                                } else if (status.equals("100027")) {
                                    callback.onError("请检查权限或升级版本");
                                } else {
                                    callback.onError(jsonObject.getString("descinfo"));
                                }
                            } catch (JSONException e) {
                                // Unlike CoinConsumer, an unreadable reply here still reaches the
                                // caller as an error.
                                callback.onError("数据获取失败");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            callback.onError(errorMessage);
                        }

                        @Override
                        public void onFailure(String message, String detail) {
                            // Transport failures go to the helper with this inner callback, not
                            // the RegisterCallback.
                            NetworkCallbacks.CallbackHelper.handleFailure(this, message, detail);
                        }
                    });
                } catch (Exception e) {
                    // An exception thrown on this thread is reported with the app's network_error
                    // string.
                    callback.onError(context.getString(R.string.network_error));
                }
            }
        }).start();
    }

    public interface RegisterCallback {
        void onSuccess(String message);

        void onError(String errorMessage);
    }
}
