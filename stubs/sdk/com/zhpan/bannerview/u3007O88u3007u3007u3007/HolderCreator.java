// Stand-in for BannerViewPager 2.x's holder factory (no registry serves it; its callers pass a lambda or a
// method reference): makes one holder per page.
package com.zhpan.bannerview.u3007O88u3007u3007u3007;

public interface HolderCreator<VH extends u30070u3007oO08> {
    VH createViewHolder();
}
