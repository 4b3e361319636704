/*
 * Requests an SMS verification code for a phone number. On a new thread it ignores the call when
 * Utils.isFastDoubleClick(800) reports a repeat; otherwise it sends the telephone and a fixed sign
 * name as JSON under request code "1057" and passes the returned authcode, as a string, to the
 * caller's callback.
 */
package com.mg.ailths.api;

import android.content.Context;

import com.google.gson.Gson;
import com.mg.ailths.R;
import com.mg.ailths.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeSender {

    Context context;

    public SmsCodeSender(Context context) {
        this.context = context;
    }

    /**
     * When a repeat is suppressed, neither callback method is called, so the caller gets no reply
     * at all.
     */
    public void sendSmsCode(NetworkCallbacks.ApiCallback callback, String mTelephone) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Utils.isFastDoubleClick(800)) {
                            return;
                        }
                        Map<String, String> auth = new HashMap<>();

                        auth.put("telephone", mTelephone);            //手机号
                        auth.put("signname", "演示公司");
                        ApiRequests.getData(context, "1057", new Gson().toJson(auth), new NetworkCallbacks.ApiCallback() {


                            @Override
                            public void onError(String error) {
                                callback.onError(error);
                            }

                            @Override
                            public void onSuccess(String json) {
                                try {
                                    JSONObject res = new JSONObject(json);
                                    // getInt also accepts a numeric string, so 4821 becomes "4821"
                                    // and "0123" becomes "123". A missing or non-numeric authcode
                                    // ends in the fixed data-failure message.
                                    String authcode = "" + res.getInt("authcode");
                                    callback.onSuccess(authcode);
                                } catch (JSONException e) {
                                    callback.onError("数据获取失败");
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // This catches exceptions thrown while the map is built or while getData
                        // is called, and reports the network_error string resource.
                        callback.onError(context.getString(R.string.network_error));
                    }

                }
            }).start();

    }


}
