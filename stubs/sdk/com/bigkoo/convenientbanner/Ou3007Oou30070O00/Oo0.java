// Stand-in for ConvenientBanner's screen helper (no registry serves it), under the obfuscated names its
// caller uses: o8〇0〇(Context) is the screen width in pixels.
package com.bigkoo.convenientbanner.Ou3007Oou30070O00;

import android.content.Context;

public final class Oo0 {
    public static int o8〇0〇(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
