// Stand-in for the logger in logging.core.log (no registry serves it): writes to the Android log.
package logging.core.log;

import android.util.Log;

public final class Logger {
    public static void error(String msg) {
        Log.e("Logger", String.valueOf(msg));
    }
}
