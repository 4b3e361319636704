/*
 * Mutable static fields that the whole app reads and writes directly, with no locking, plus the
 * lookup for the server's base address.
 */
package com.mg.ailths;

import com.mg.ailths.utils.Utils;

/**
 * App-wide settings and state: the channel, the tokens, the ban flags and the server's address.
 */
public class AppConfig {
    /** Never null: "" when the package names no channel. */
    public static String channel = Utils.getAppChannel();
    /**
     * Starts as "" and stays that way until other code assigns it.
     */
    public static String token = "";
    public static String accessToken = "";
    /** The ad track id (huawei channel), filled on first use. */
    public static String trackId = "";
    /** Sent as the OAID when the device gives none. */
    public static String defaultOaid = "00000000-0000-0000-0000-000000000000";
    /**
     * False by default, since it is a Java boolean field that is never initialised here.
     */
    public static boolean isBanned;
    /** When set, the next accepted chat reply drops the user's stored ban. */
    public static boolean banCheckPending;

    /**
     * The base address every request to the server is built from: the system property
     * ailths.base.url, or the local server.
     */
    public static String getBaseUrl() {
        // The property is read on every call, so setting it later changes the address used by the
        // requests that follow.
        return System.getProperty("ailths.base.url", "http://127.0.0.1:8080");
    }
}
