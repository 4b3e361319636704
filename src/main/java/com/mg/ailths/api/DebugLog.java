/*
 * One shared logger that writes info lines under a fixed tag; the private constructor keeps it the
 * only instance.
 */
package com.mg.ailths.api;

import android.util.Log;

/**
 * The network layer's log.
 */
public final class DebugLog {
    public static final DebugLog logger = new DebugLog();

    private DebugLog() {
    }

    public void i(String message) {
        Log.i("ailths-net", message);
    }
}
