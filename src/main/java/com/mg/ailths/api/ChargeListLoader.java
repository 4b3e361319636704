/*
 * Loads the list of chargeable products on a new background thread by sending request "1041"
 * through ApiRequests.getData, so the reply must have status "0". The whole reply is read with
 * Gson as Data, and its product list goes to a ChargeListCallback. Server errors are forwarded
 * unchanged, and transport failures go to NetworkCallbacks.CallbackHelper.
 */
package com.mg.ailths.api;

import android.content.Context;

import com.google.gson.Gson;
import com.mg.ailths.R;
import com.mg.ailths.manager.bean.ChargeInfo;
import com.mg.ailths.network.bean.Data;

import java.util.List;

public class ChargeListLoader {
    Context context;

    public ChargeListLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns as soon as the thread starts; the result arrives only through callback.
     */
    public void loadChargeProducts(final ChargeListCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiRequests.getData(context, "1041", "", new NetworkCallbacks.ApiCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Gson gson = new Gson();
                            Data data = gson.fromJson(result, Data.class);
                            // Gson leaves product null when the reply has no such field, so
                            // onLoaded may receive null.
                            List<ChargeInfo> products = data.product;
                            callback.onLoaded(products);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            callback.onError(errorMessage);
                        }

                        @Override
                        public void onFailure(String message, String detail) {
                            // Passes this inner ApiCallback, not the ChargeListCallback, to the
                            // helper.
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

    public interface ChargeListCallback {
        void onLoaded(List<ChargeInfo> products);

        void onError(String errorMessage);
    }
}
