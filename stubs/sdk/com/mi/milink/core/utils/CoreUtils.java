// Stand-in for Xiaomi milink's CoreUtils (not served): the ConnectivityManager of the running application
// (found through the platform's ActivityThread, as the SDK is given no context), null if there is none.
package com.mi.milink.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public final class CoreUtils {
    public static ConnectivityManager getConnectivityManager() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app == null ? null : (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
