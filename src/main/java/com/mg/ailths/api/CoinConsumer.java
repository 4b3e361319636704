/*
 * Spends coins on a new background thread by sending request "1043" with an amount, a description
 * and a consume type, serialized as a JSON object of strings. On a reply with status "0", the
 * coins field goes to ConsumeCallback.onSuccess. A status of 100027 becomes a fixed message, and
 * any other status passes the server's descinfo.
 */
package com.mg.ailths.api;

import android.content.Context;

import com.google.gson.Gson;
import com.mg.ailths.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币消费执行工具类
 */
@Deprecated
public class CoinConsumer {
    Context context;

    public CoinConsumer(Context context) {
        this.context = context;
    }
    /**
     * Returns as soon as the thread starts; the outcome arrives only through callback.
     */
    public void consumeCoins(final ConsumeCallback callback, final String coins, final String descinfo, final String consumetype) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The three arguments are sent under these keys, all as strings.
                    Map<String, String> reserveparams = new HashMap<>();
                    reserveparams.put("consumecoins", coins);
                    reserveparams.put("descinfo", descinfo);
                    reserveparams.put("consumetype", consumetype);
                    // getData has already required a status of "0" before this onSuccess runs.
                    ApiRequests.getData(context, "1043", new Gson().toJson(reserveparams), new NetworkCallbacks.ApiCallback() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String status = jsonObject.getString("status");
                                if (status.equals("0")) {
                                    // The coins field of the reply is passed on as text.
                                    callback.onSuccess(jsonObject.getString("coins"));
                                } else if (status.equals("100027")) {
                                    // Status 100027 gets a fixed message instead of the server's
                                    // descinfo.
                                    callback.onError("请检查权限或升级版本");
                                } else {
                                    callback.onError(jsonObject.getString("descinfo"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                        }

                        @Override
                        public void onFailure(String message, String detail) {
                            // Transport failures go to the helper with this inner callback, not
                            // the ConsumeCallback.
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

    public interface ConsumeCallback {
        void onSuccess(String coins);

        void onError(String errorMessage);
    }
}
