// Stand-in for BannerViewPager 2.x's holder factory (no registry serves it; its callers pass a lambda or a
// method reference): makes one holder per page.
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
