/*
 * Places a payment order for a product with the server and hands the outcome to the payment SDK's
 * listener. getInstance keeps one instance per Activity, and pay builds the order fields. Every
 * path ends in finishPayProcess with the unpaid code, whether the order was placed, the reply was
 * bad or the request failed; only the message differs.
 */
package com.mg.ailths.api2.pay;

import android.app.Activity;

import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.NetworkCallbacks;
import com.mg.ailths.utils.GsonUtils;
import com.xiaomi.gamecenter.appjoint.OnPayProcessListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the first pay channel's SDK (its payment app cannot be had here): the order is placed with the
 * server (1127), and the payment answers unpaid (-4000, the result being the order number). The server marks
 * an order paid only when a test says so (BackendServer.markPaid).
 */
public class PayChannelA {
    static final int UNPAID = -4000;
    private static PayChannelA instance;
    final Activity activity;

    PayChannelA(Activity activity) {
        this.activity = activity;
    }

    public static synchronized PayChannelA getInstance(Activity activity) {
        // A different Activity replaces the cached instance, and the previous one is dropped.
        if (instance == null || instance.activity != activity) {
            instance = new PayChannelA(activity);
        }
        return instance;
    }

    public void pay(String productId, String type, double fee, double originPrice, int count, OnPayProcessListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // Uses String.valueOf of a double, so 9.9 becomes "9.9" and 30 becomes "30.0".
        params.put("fee", String.valueOf(fee));
        params.put("originPrice", String.valueOf(originPrice));
        params.put("neednotifyadd", "1");
        // The order's product field carries productId.
        params.put("productName", productId);
        ApiRequests.getData(activity, "1127", GsonUtils.beanToJson(params), new NetworkCallbacks.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    listener.finishPayProcess(UNPAID, new JSONObject(result).getString("out_trade_no"));
                } catch (JSONException e) {
                    // A reply without out_trade_no passes the exception's message where the order
                    // number would be.
                    listener.finishPayProcess(UNPAID, e.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                listener.finishPayProcess(UNPAID, message);
            }
        });
    }
}
