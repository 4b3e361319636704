package com.qiyukf.unicorn.util;

import android.content.res.Resources;

/**
 * Stand-in for the Qiyu SDK's size helper (SDK not served): dp to px with the screen's density.
 */
public final class DensityUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
