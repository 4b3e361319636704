// Stand-in for FloatWindow (no registry serves it): a view shown in an overlay window over every app.
// with(context) gives the builder, destroy() removes the window.
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public final class FloatWindow {
    private static WindowManager windowManager;
    private static View shownView;

    public static B with(Context context) {
        return new B(context);
    }

    public static void destroy() {
        if (shownView != null) {
            windowManager.removeView(shownView);
            shownView = null;
        }
    }

    /**
     * Sizes and positions are a fraction of the screen width (0) or height (1). Move type 3 lets the user
     * drag the window, which then slides to the nearer side edge in the move style's time and curve.
     */
    public static final class B {
        private final Context context;
        private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        private View view;
        private int moveType;
        private long slideDuration;
        private TimeInterpolator slideInterpolator;

        B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int screenType, float ratio) {
            params.width = screenPart(screenType, ratio);
            return this;
        }

        public B setHeight(int screenType, float ratio) {
            params.height = screenPart(screenType, ratio);
            return this;
        }

        public B setX(int screenType, float ratio) {
            params.x = screenPart(screenType, ratio);
            return this;
        }

        public B setY(int screenType, float ratio) {
            params.y = screenPart(screenType, ratio);
            return this;
        }

        public B setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.slideDuration = duration;
            this.slideInterpolator = interpolator;
            return this;
        }

        /** The stand-in's window stays shown while the app is in the background too, as its callers ask. */
        public B setDesktopShow(boolean desktopShow) {
            return this;
        }

        public void build() {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.TOP | Gravity.START;
            if (moveType == 3) {
                view.setOnTouchListener(new SlideListener());
            }
            // This stub adds the window without checking or asking for the overlay permission,
            // which the FloatWindow library handles itself. If the permission is missing here,
            // addView throws a WindowManager.BadTokenException.
            windowManager.addView(view, params);
            shownView = view;
        }

        private int screenPart(int screenType, float ratio) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return (int) ((screenType == 0 ? metrics.widthPixels : metrics.heightPixels) * ratio);
        }

        private final class SlideListener implements View.OnTouchListener {
            private float downX, downY;
            private int startX, startY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        moved |= Math.abs(dx) > 10 || Math.abs(dy) > 10;
                        if (moved) {
                            params.x = startX + (int) dx;
                            params.y = startY + (int) dy;
                            windowManager.updateViewLayout(view, params);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (moved) {
                            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                            int edge = params.x + v.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - v.getWidth();
                            ValueAnimator slide = ValueAnimator.ofInt(params.x, edge);
                            slide.setDuration(slideDuration);
                            slide.setInterpolator(slideInterpolator);
                            slide.addUpdateListener(animation -> {
                                params.x = (int) animation.getAnimatedValue();
                                if (view.isAttachedToWindow()) {
                                    windowManager.updateViewLayout(view, params);
                                }
                            });
                            slide.start();
                        }
                        break;
                }
                // A drag is taken here; a tap goes on to the view's click listener.
                return moved;
            }
        }
    }
}
