// Stand-in for MagicIndicator's ViewPagerHelper (no registry serves it): the indicator follows the
// pager's selected page.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerHelper {
    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Unlike the library, only selection is forwarded, not scroll offsets or scroll
                // state.
                indicator.onPageSelected(position);
            }
        });
    }
}
