/*
 * A ViewPager that, while marked as on its first page, does not intercept touches within 120 dp of
 * its top, so child views receive them. Everywhere else, and on other pages, the normal ViewPager
 * interception applies. The page index comes only from setIndex.
 */
package com.mg.baseutils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.mg.baseutils.utils.DensityUtils;

public class SlideViewPager extends ViewPager {

    /**
     * The pager never updates this itself; callers must keep it in step through setIndex.
     */
    int pageIndex = 0;
    Context context;

    public SlideViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 第一页时，顶部120dp内的触摸不拦截，交给子视图处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getY() < DensityUtils.dpToPx(context, 120.0F) && pageIndex == 0) {
            return false;
        } else {
            // Outside the top strip, or when not on page 0, the default ViewPager logic decides
            // whether to take over the gesture.
            return super.onInterceptTouchEvent(ev);
        }
    }


    public void setIndex(int index) {
        this.pageIndex = index;
    }

}
