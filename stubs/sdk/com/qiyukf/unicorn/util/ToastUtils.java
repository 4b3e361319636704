package com.qiyukf.unicorn.util;

import android.widget.Toast;

import com.mg.ailths.BaseApplication;

/**
 * Stand-in for the Qiyu SDK's toast helper (SDK not served): a short toast with the app's context.
 */
public final class ToastUtils {

    public static void showToast(int resId) {
        Toast.makeText(BaseApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
