// Stand-in for SimpleRatingBar (no registry serves it): five stars filled up to the rating (0 to 5,
// fractions shown in part). A touch sets whole stars and tells the listener when the finger lifts.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {
    private static final int STARS = 5;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float starSize;
    private float rating;
    private OnRatingBarChangeListener listener;

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Star count, size, colours and step are fixed here and the layout's attributes are
        // ignored, unlike the library, which reads them from XML.
        starSize = 24 * context.getResources().getDisplayMetrics().density;
        fill.setColor(Color.parseColor("#FFB300"));
        border.setColor(Color.parseColor("#FFB300"));
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(starSize / 16);
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, this.rating, false);
        }
    }

    public float getRating() {
        return rating;
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (starSize * STARS) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
        float size = Math.min(cell, getHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * cell + (cell - size) / 2;
            buildStar(left, getPaddingTop(), size);
            float part = Math.max(0, Math.min(1, rating - i));
            if (part > 0) {
                canvas.save();
                canvas.clipRect(left, getPaddingTop(), left + size * part, getPaddingTop() + size);
                canvas.drawPath(star, fill);
                canvas.restore();
            }
            canvas.drawPath(star, border);
        }
    }

    private void buildStar(float left, float top, float size) {
        star.reset();
        float r = size / 2 - border.getStrokeWidth();
        float cx = left + size / 2;
        float cy = top + size / 2;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float radius = k % 2 == 0 ? r : r * 0.45f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
        // Every touch rounds up to whole stars and is always taken; the library has a step size
        // and an indicator mode that blocks touches.
        rating = Math.max(0, Math.min(STARS, (float) Math.ceil((event.getX() - getPaddingLeft()) / cell)));
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onRatingChanged(this, rating, true);
        }
        return true;
    }
}
