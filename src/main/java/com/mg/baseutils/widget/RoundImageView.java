/*
 * Clips the image to a rectangle with rounded corners that covers the whole view, then lets the
 * normal image drawing run inside it.
 */
package com.mg.baseutils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mg.baseutils.utils.DensityUtils;

/**
 * 圆角图片（8dp）
 */
public class RoundImageView extends AppCompatImageView {
    private final Path path = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is converted from 8dp on every draw, so it follows the density of the view's
        // current context.
        float radius = DensityUtils.dpToPx(getContext(), 8);
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // The clip comes before super.onDraw so the image is drawn only inside the rounded path.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
