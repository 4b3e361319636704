// Stand-in for the OCR UI module's BackgroundExecutor (not published): runs the task on the app's
// shared AppExecutor pool.
package com.my.ocr.ui.camera;

import com.fenvero.common.executor.AppExecutor;

public final class BackgroundExecutor {
    public static void execute(Runnable runnable) {
        AppExecutor.getInstance().execute(runnable);
    }
}
