// Stand-in for Tencent AAI's logger (not served): writes to the Android log.
package com.tencent.aai.log;

import android.util.Log;

public final class AAILogger {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
