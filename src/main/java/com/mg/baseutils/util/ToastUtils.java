/*
 * Shows short toasts. Each call creates and shows a new Toast, and showMessage forwards a String
 * to show.
 */
package com.mg.baseutils.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示（在主线程调用）
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String text) {
        show(context, text);
    }
}
