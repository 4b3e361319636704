/*
 * Holds the user id and device id in static fields, so every instance and the static getters share
 * one value. The setters and initAppinfo write those fields, and getUserId and getDeviceId read
 * them back. Both ids start as "" until something sets them.
 */
package com.fenvero.jni.curl.utils;

import android.content.Context;

/**
 * The identity the app's requests carry: the user id and the device id, which HttpClient puts into every
 * request's "base" block.
 */
public class CryptographicUtils {
    private static volatile String userId = "";
    private static volatile String deviceId = "";

    /**
     * Writes the shared static field, so the new id is seen through getUserId from every instance.
     */
    public void setUserId(String userId, Context context) {
        CryptographicUtils.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        CryptographicUtils.deviceId = deviceId;
    }

    /**
     * At the start: uid is the user id (the device id while logged out). The channel, push token and token are
     * the app's own settings, which the requests read where they are kept.
     */
    public void initAppinfo(String uid, String channel, String pushToken, String token, Context context) {
        // Of all the arguments, only uid is kept, and it replaces any id set earlier through
        // setUserId.
        userId = uid;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
