// Stand-in for BannerViewPager 2.x's page holder, ViewHolder (no registry serves it): createView makes the page
// view for a position, onBind binds that position's item to it.
package com.zhpan.bannerview.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewHolder<T> {
    View createView(ViewGroup container, Context context, int position);

    void onBind(Context context, T item, int position, int size);
}
