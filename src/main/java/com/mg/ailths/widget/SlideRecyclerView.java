/*
 * Lets each row slide left to reveal a right-hand menu while the list still scrolls vertically. On
 * a down event, onInterceptTouchEvent hit-tests the rows, snaps any other slid row closed, and
 * reads the menu width from the touched row. On later moves it takes over the gesture once
 * horizontal motion wins, and onTouchEvent then drags the row within zero and that width. On
 * release a Scroller, driven by computeScroll, settles the row open or closed. The handlers share
 * slidingItemView, menuWidth, touchedPosition and isSwiping across events.
 */
package com.mg.ailths.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SlideRecyclerView extends RecyclerView {
    private static final String TAG = "SlideRecyclerView";
    /**
     * 无效的位置值
     */
    private final static int INVALID_POSITION = -1;
    /**
     * 无效值
     */
    private final static int INVALID_INDEX = -1;
    /**
     * 最小滑动速度,当滑动速度达到该值时，自动会展开或者收缩
     */
    private final static int MIN_FLING_VELOCITY = 600;

    /**
     * Row being slid, or last slid; it is kept between gestures so a later touch on another row
     * can close it, and computeScroll animates it.
     */
    private ViewGroup slidingItemView;
    /**
     * 测量点击区域的rect
     */
    private Rect hitRect;
    /**
     * 手指按在当前的item的右边菜单宽度，如果不是右边菜单，那么该值为-1
     */
    private int menuWidth;
    /**
     * 是否正在滚动中
     */
    private boolean isSwiping;
    /**
     * 上次点击的位置，用来判断是否在同一个item上面的滑动事件
     */
    private int touchedPosition;
    /**
     * 计算滑动速度用
     */
    private VelocityTracker velocityTracker;
    /**
     * Animates the settle after release; computeScroll reads it every frame.
     */
    private Scroller scroller;
    /**
     * Scaled platform distance a finger must travel horizontally before a slow drag counts as a
     * swipe.
     */
    private int touchSlop;

    /**
     * 上次移动的x坐标
     */
    private float lastX;
    /**
     * 手指按下时得x坐标
     */
    private float downX;
    /**
     * 手指按下时的y坐标
     */
    private float downY;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * 回收VelocityTracker
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 添加用户的速度跟踪器
     */
    private void addVelocityMovement(MotionEvent event) {
        // Obtained lazily because both touch handlers feed it and every release recycles it.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * 重置Item状态
     */
    public void resetScroll() {
        // Snaps back at once, with no animation, and only for the current row.
        if (slidingItemView != null && slidingItemView.getScrollX() != 0) {
            slidingItemView.scrollTo(0, 0);
        }
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; invalidating asks for the next frame until the
        // Scroller ends. slidingItemView is set on down, before any startScroll.
        if (scroller.computeScrollOffset()) {
            slidingItemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Find the topmost view under the given point.
     *
     * @param x Horizontal position in pixels to search
     * @param y Vertical position in pixels to search
     * @return The adapter position of the child under (x, y) or INVALID_POSITION if no matching child is found
     */
    public int pointToPosition(int x, int y) {
        // Casts to LinearLayoutManager, so another layout manager throws here. Adding the child
        // index gives the adapter position when child 0 is the first visible item, e.g. first
        // visible 12 and a hit on child 3 gives 15.
        int firstPosition = ((LinearLayoutManager) this.getLayoutManager()).findFirstVisibleItemPosition();

        // One Rect is reused across calls to avoid an allocation per touch.
        Rect frame = hitRect;
        if (frame == null) {
            hitRect = new Rect();
            frame = hitRect;
        }
        final int count = getChildCount();
        // Walks from the last child down so the child drawn on top wins where children overlap.
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                // Hit rects are in this view's coordinates, the same ones the event's x and y use.
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return firstPosition + i;
                }
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        // Down is tracked too, so velocity has a starting sample.
        addVelocityMovement(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running settle and leaves the row at its current offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                downX = x;
                downY = y;
                lastX = downX;
                touchedPosition = pointToPosition(x, y);

                if (touchedPosition != INVALID_POSITION) {
                    View oldSlidingItemView = slidingItemView;

                    //当前点击的item跟之前有滑动的item不是同一个,将之前有滑动的item复原
                    int touchViewIndex = touchedPosition - ((LinearLayoutManager) this.getLayoutManager()).findFirstVisibleItemPosition();
                    // Converts the position back to a child index; the row's root must be a
                    // ViewGroup or the cast fails.
                    slidingItemView = (ViewGroup) getChildAt(touchViewIndex);

                    if (oldSlidingItemView != null && slidingItemView != oldSlidingItemView) {
                        if (oldSlidingItemView.getScrollX() != 0)
                            oldSlidingItemView.scrollTo(0, 0);
                    }

                    // Only a row with exactly two children can slide, and its second child is the
                    // menu; one or three children give -1 and the row stays put.
                    menuWidth = slidingItemView.getChildCount() == 2 ? slidingItemView.getChildAt(1).getWidth() : INVALID_INDEX;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Units of 1000 give pixels per second, the scale MIN_FLING_VELOCITY uses.
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                // A quick horizontal flick is claimed even before the slop is crossed. Returning
                // true routes the rest of the gesture to onTouchEvent.
                if (Math.abs(xVelocity) > MIN_FLING_VELOCITY && Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    isSwiping = true;
                    return true;
                }

                // Slow drag: claimed once horizontal travel reaches the slop and exceeds vertical
                // travel.
                if (Math.abs(x - downX) >= touchSlop && (Math.abs(x - downX) > Math.abs(y - downY))) {
                    isSwiping = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (isSwiping && touchedPosition != INVALID_POSITION) {
            float x = e.getX();
            addVelocityMovement(e);

            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (menuWidth != INVALID_INDEX) {
                        // dx is positive when the finger moves left, which raises scrollX and
                        // reveals the menu. With scrollX 80, menu 200 and a 30 px left move, 110
                        // fits and the row scrolls. A step that would pass either bound is dropped
                        // whole rather than clamped.
                        float dx = lastX - x;
                        if (slidingItemView.getScrollX() + dx <= menuWidth && (slidingItemView.getScrollX() + dx > 0)) {
                            slidingItemView.scrollBy((int) dx, 0);
                        }
                        // Updated even when the step is dropped, so that distance is not applied
                        // later.
                        lastX = x;
                    }
                    break;
                // A cancel (a parent took the gesture over) settles and resets like a release.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (menuWidth != INVALID_INDEX) {

                        int scrollX = slidingItemView.getScrollX();
                        velocityTracker.computeCurrentVelocity(1000);
                        // A leftward fling faster than 600 px/s opens; duration in ms equals the
                        // pixels left, e.g. scrollX 120, menu 200 gives 80 px over 80 ms.
                        if (velocityTracker.getXVelocity() < -MIN_FLING_VELOCITY) {
                            scroller.startScroll(scrollX, 0, (menuWidth - scrollX), 0, Math.abs(menuWidth - scrollX));
                        } else if (velocityTracker.getXVelocity() >= MIN_FLING_VELOCITY) {
                            scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                        } else {
                            // Slow release uses the halfway rule: with a 200 px menu, 100 opens
                            // and 99 closes.
                            if (scrollX >= menuWidth / 2) {
                                scroller.startScroll(scrollX, 0, (menuWidth - scrollX), 0, Math.abs(menuWidth - scrollX));
                            } else {
                                scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                            }
                        }
                        // Triggers the computeScroll frames that play the settle.
                        invalidate();
                    }
                    // Clears gesture state; slidingItemView stays so the row can be closed later.
                    menuWidth = INVALID_INDEX;
                    isSwiping = false;
                    touchedPosition = INVALID_POSITION;
                    recycleVelocityTracker();
                    break;
            }
            return true;
        }
        // A touch handled here without a swipe, such as a vertical scroll, snaps the last slid row
        // closed.
        resetScroll();
        recycleVelocityTracker();
        return super.onTouchEvent(e);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the slop and creates the Scroller used by every settle.
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        scroller = new Scroller(context);
    }
}
