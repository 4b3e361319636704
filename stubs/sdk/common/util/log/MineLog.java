// Stand-in for the logger in common.util.log (no registry serves it): writes to the Android log.
package common.util.log;

import android.util.Log;

public final class MineLog {
    public static void i(String msg) {
        Log.i("MineLog", String.valueOf(msg));
    }
}
