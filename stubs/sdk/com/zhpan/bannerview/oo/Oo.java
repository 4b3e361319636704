// Stand-in for BannerViewPager's BannerUtils (no registry serves it), under the obfuscated names its caller
// uses: 〇0〇oO08(dp) is dp in pixels.
package com.zhpan.bannerview.oo;

import android.content.res.Resources;

public final class Oo {
    public static int 〇0〇oO08(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
