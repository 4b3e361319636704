// Stand-in for the logger in logger.util.log (no registry serves it): writes to the Android log.
package logger.util.log;

import android.util.Log;

public final class LogUtil {
    public static void log(String msg) {
        Log.d("LogUtil", String.valueOf(msg));
    }
}
