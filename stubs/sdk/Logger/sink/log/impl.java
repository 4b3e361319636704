// Stand-in for the logger Logger.sink.log.impl (no registry serves it): writes to the Android log.
package Logger.sink.log;

import android.util.Log;

public final class impl {
    public static void record(String msg) {
        Log.i("impl", String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e("impl", String.valueOf(msg));
    }
}
