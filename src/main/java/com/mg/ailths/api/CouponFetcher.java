/*
 * Hands the raw reply straight to the callback, with no parsing.
 */
package com.mg.ailths.api;

import android.content.Context;

/**
 * Fetches the coupons on offer (command "coupon"); the callback gets the reply, {"coupo": [...]}.
 */
public class CouponFetcher {
    Context context;

    public CouponFetcher(Context context) {
        this.context = context;
    }

    public void fetch(NetworkCallbacks.ApiCallback callback) {
        // The command takes no params.
        ApiRequests.getData(context, "coupon", "", callback);
    }
}
