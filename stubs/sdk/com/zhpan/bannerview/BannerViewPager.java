// Stand-in for BannerViewPager 2.x (no registry serves it): a ViewPager whose pages come from holders.
// create(list) sets the items; before it, setHolderCreator sets the holder factory, setRevealWidth the
// width of the neighbour pages shown at each side and setPageMargin the gap between pages. The stand-in
// draws no indicator, does not play or loop and has one page style; its callers switch those off
// (setIndicatorVisibility, setAutoPlay, setCanLoop, setPageStyle 0).
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends FrameLayout {
    private final ViewPager pager;
    private HolderCreator<VH> holderCreator;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setClipToPadding(false);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T, VH> setIndicatorVisibility(int indicatorVisibility) {
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        return this;
    }

    public BannerViewPager<T, VH> setPageStyle(int pageStyle) {
        return this;
    }

    public BannerViewPager<T, VH> setRevealWidth(int revealWidth) {
        pager.setPadding(revealWidth, 0, revealWidth, 0);
        return this;
    }

    public BannerViewPager<T, VH> setPageMargin(int pageMargin) {
        pager.setPageMargin(pageMargin);
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public void create(final List<T> items) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                VH holder = holderCreator.createViewHolder();
                View page = holder.createView(container, getContext(), position);
                holder.onBind(getContext(), items.get(position), position, items.size());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    public void setCurrentItem(int item) {
        pager.setCurrentItem(item);
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }
}
