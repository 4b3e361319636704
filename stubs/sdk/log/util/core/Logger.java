// Stand-in for the logger in log.util.core (no registry serves it): writes any value to the Android log
// (its callers log strings and a boolean).
package log.util.core;

import android.util.Log;

public final class Logger {
    public static void d(Object msg) {
        Log.d("Logger", String.valueOf(msg));
    }
}
