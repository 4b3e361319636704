// Stand-in for the logger in debuglog.core.print (no registry serves it): writes to the Android log.
package debuglog.core.print;

import android.util.Log;

public final class DebugLog {
    public static void print(String msg) {
        Log.d("DebugLog", String.valueOf(msg));
    }
}
