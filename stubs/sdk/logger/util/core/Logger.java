// Stand-in for the logger in logger.util.core (no registry serves it): writes to the Android log.
package logger.util.core;

import android.util.Log;

public final class Logger {
    public static void log(String msg) {
        Log.d("Logger", String.valueOf(msg));
    }
}
