package com.mi.milink.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import com.mg.ailths.BaseApplication;

/**
 * Stand-in for Xiaomi MiLink core's utilities (not served): the ConnectivityManager of the app's context.
 */
public final class CoreUtils {

    public static ConnectivityManager getConnectivityManager() {
        Context context = BaseApplication.getAppContext();
        return context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
