// Stand-in for BannerViewPager 2.x's page holder (no registry serves it), under the obfuscated names its
// implementers use: 〇0〇oO08 makes the page view for a position, Oo0 binds that position's item to it.
package com.zhpan.bannerview.u3007O88u3007u3007u3007;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface u30070u3007oO08<T> {
    View 〇0〇oO08(ViewGroup container, Context context, int position);

    void Oo0(Context context, T item, int position, int size);
}
