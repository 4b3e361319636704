// Stand-in for MediaPicker's screen helper (no registry serves it), under the obfuscated names its
// callers use: Oo0(context, dp) is dp in pixels.
package com.dmcbig.mediapicker.utils;

import android.content.Context;

public final class u30070u3007oO08 {
    public static int Oo0(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
