// Stand-in for ConvenientBanner's ScreenUtil (no registry serves it): getScreenWidth(Context) is the screen width in pixels.
package com.bigkoo.convenientbanner.utils;

import android.content.Context;

public final class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
