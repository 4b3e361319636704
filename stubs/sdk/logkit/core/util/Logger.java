// Stand-in for the logger in logkit.core.util (no registry serves it): writes to the Android log.
package logkit.core.util;

import android.util.Log;

public final class Logger {
    public static void d(String msg) {
        Log.d("Logger", String.valueOf(msg));
    }
}
