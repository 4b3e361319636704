// Stand-in for MediaPicker's ScreenUtils (no registry serves it): dp2px(context, dp) is dp in pixels.
package com.dmcbig.mediapicker.utils;

import android.content.Context;

public final class ScreenUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
