/*
 * An indeterminate spinner that draws itself. Each draw paints a 270-degree arc, moves its start
 * angle on and, while the view is visible, schedules the next frame, so the animation keeps going
 * by itself.
 */
package com.mg.ailths.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc shown while a page loads.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#5B8DEF"));
        paint.setStrokeWidth(4);
    }

    public void setBarWidth(int barWidth) {
        paint.setStrokeWidth(barWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // The stroke straddles the oval's edge, so the oval is inset by half the stroke width to
        // keep the arc inside the view. A width of 4 gives an inset of 2.
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(bounds, angle, 270, false, paint);
        // The arc advances 6 degrees per frame, and % 360 keeps angle within [0, 360).
        angle = (angle + 6) % 360;
        // Once the view is no longer VISIBLE, no new frame is posted and the loop stops.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
