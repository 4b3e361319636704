// Stand-in for the logger in logkit.core.log (no registry serves it): writes to the Android log.
package logkit.core.log;

import android.util.Log;

public final class LogUtil {
    public static void log(String msg) {
        Log.d("LogUtil", String.valueOf(msg));
    }
}
