// Stand-in for BannerViewPager 2.x (no registry serves it), under the obfuscated names its callers use: a
// ViewPager whose pages come from holders. 〇〇ooO80(list) sets the items; before it, oo8o〇O〇00 sets
// the holder factory, o0 the width of the neighbour pages shown at each side and O8O0O8〇 the gap
// between pages. The stand-in draws no indicator, does not play or loop and has one page style; its
// callers switch those off (〇o8 indicator visibility, Oo80O auto play, 〇〇〇o8oo8O loop, OO0〇〇OO
// page style 0).
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.bannerview.u3007O88u3007u3007u3007.HolderCreator;
import com.zhpan.bannerview.u3007O88u3007u3007u3007.u30070u3007oO08;

import java.util.List;

public class BannerViewPager<T, VH extends u30070u3007oO08<T>> extends FrameLayout {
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

    public BannerViewPager<T, VH> 〇o8(int indicatorVisibility) {
        return this;
    }

    public BannerViewPager<T, VH> Oo80O(boolean autoPlay) {
        return this;
    }

    public BannerViewPager<T, VH> 〇〇〇o8oo8O(boolean canLoop) {
        return this;
    }

    public BannerViewPager<T, VH> OO0〇〇OO(int pageStyle) {
        return this;
    }

    public BannerViewPager<T, VH> o0(int revealWidth) {
        pager.setPadding(revealWidth, 0, revealWidth, 0);
        return this;
    }

    public BannerViewPager<T, VH> O8O0O8〇(int pageMargin) {
        pager.setPageMargin(pageMargin);
        return this;
    }

    public BannerViewPager<T, VH> oo8o〇O〇00(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public void 〇〇ooO80(final List<T> items) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                VH holder = holderCreator.createViewHolder();
                View page = holder.〇0〇oO08(container, getContext(), position);
                holder.Oo0(getContext(), items.get(position), position, items.size());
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
