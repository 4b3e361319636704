/*
 * Adds the name showToast, which passes straight to the inherited show and gives a short toast.
 */
package com.mg.baseutils.common;

import android.content.Context;

/**
 * 同 com.mg.baseutils.util.ToastUtils
 */
public class ToastUtils extends com.mg.baseutils.util.ToastUtils {

    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
