package com.qiyukf.unicorn.api;

import android.content.Context;

import com.qiyukf.unicorn.core.UnicornCore;

/**
 * Stand-in for the Qiyu customer-service SDK's entry point (SDK not served). There is no service to talk to and no
 * chat screen, so no SDK event is raised: opening the service opens an in-memory session named after the app key.
 */
public final class Unicorn {
    private static String appKey;

    public static boolean init(Context context, String appKey, YSFOptions options) {
        Unicorn.appKey = appKey;
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        UnicornCore.openSession(appKey);
    }
}
