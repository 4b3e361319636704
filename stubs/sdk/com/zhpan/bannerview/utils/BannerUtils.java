// Stand-in for BannerViewPager's BannerUtils (no registry serves it): dp2px(dp) is dp in pixels.
package com.zhpan.bannerview.utils;

import android.content.res.Resources;

public final class BannerUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
