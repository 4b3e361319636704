/*
 * Shares PayChannelA's payment flow but caches its own instance, so the two channels never hand
 * back each other's object.
 */
package com.mg.ailths.api2.pay;

import android.app.Activity;

/**
 * Stand-in for the second pay channel's SDK: works as PayChannelA (order placed, payment unpaid).
 */
public class PayChannelB extends PayChannelA {
    private static PayChannelB instance;

    private PayChannelB(Activity activity) {
        super(activity);
    }

    /**
     * Hides PayChannelA.getInstance; call it on PayChannelB to get this type.
     */
    public static synchronized PayChannelB getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new PayChannelB(activity);
        }
        return instance;
    }
}
