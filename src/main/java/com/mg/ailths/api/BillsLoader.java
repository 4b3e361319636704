/*
 * Turns the raw reply into a Bills object before handing it on; errors pass through unchanged.
 */
package com.mg.ailths.api;

import android.content.Context;

import com.mg.ailths.network.bean.Bills;
import com.mg.ailths.utils.GsonUtils;

/**
 * Fetches the user's bills, newest first (command "bills").
 */
public class BillsLoader {
    Context context;

    public BillsLoader(Context context) {
        this.context = context;
    }

    public void fetchBills(final BillsCallback callback) {
        // Empty params, since the command needs nothing beyond the identity block every request
        // carries.
        ApiRequests.getData(context, "bills", "", new NetworkCallbacks.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                // The callback gets whatever jsonToBean returns for the reply; onError is used
                // only when the request itself fails.
                callback.onSuccess(GsonUtils.jsonToBean(result, Bills.class));
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    public interface BillsCallback {
        void onSuccess(Bills bills);

        void onError(String message);
    }
}
