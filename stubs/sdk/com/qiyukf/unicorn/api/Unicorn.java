package com.qiyukf.unicorn.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.qiyukf.unicorn.core.UnicornCore;

/**
 * Stand-in for the Qiyu customer-service SDK's entry point (SDK not served). There is no service to talk to and no
 * chat screen: opening the service opens an in-memory session named after the app key. As the service screen does
 * on Android 13 and up, opening it first hands the app's permission-request event (type 5) the notification scene
 * (10) while notifications are not allowed.
 */
public final class Unicorn {
    private static String appKey;
    private static YSFOptions options;

    public static boolean init(Context context, String appKey, YSFOptions options) {
        Unicorn.appKey = appKey;
        Unicorn.options = options;
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        UnicornCore.openSession(appKey);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && options != null && options.sdkEvents != null && options.sdkEvents.eventProcessFactory != null
                && context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            UnicornEventBase<RequestPermissionEventEntry> event = options.sdkEvents.eventProcessFactory.eventOf(5);
            if (event != null) {
                event.onEvent(new RequestPermissionEventEntry(10), context, entry -> {
                });
            }
        }
    }
}
