/*
 * Holds one line segment stored relative to its midpoint, plus an Animation that fades the paint's
 * alpha between two values. draw uses those midpoint-relative coordinates, so the line lands at
 * its original place only when the canvas is translated to center first. startAnimation sets the
 * alpha range and starts; applyTransformation then sets the interpolated alpha on each frame.
 */
package com.scwang.smartrefresh.header.line;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

/**
 * 直线动画
 */
public class LineAnimation extends Animation{

    protected final Paint paint = new Paint();
    protected PointF startPoint, endPoint;
    public PointF center;
    public int lineIndex;
    public float randomOffset;
    protected float startAlpha = 1f;
    protected float endAlpha = 0.4f;

    public LineAnimation(int lineIndex, PointF p1, PointF p2, int color, int strokeWidth) {
        this.lineIndex = lineIndex;
        // For example, p1 (0,0) and p2 (10,4) give center (5,2), start (-5,-2) and end (5,2).
        center = new PointF((p1.x + p2.x)/2, (p1.y + p2.y)/2);
        startPoint = new PointF(p1.x - center.x, p1.y - center.y);
        endPoint = new PointF(p2.x - center.x, p2.y - center.y);
        setColor(color);
        setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void draw(Canvas canvas) {
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
    }

    public void setStrokeWidth(int strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
    }

    public void startAnimation(float startAlpha, float endAlpha) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        super.start();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, from 1 to 0.4 at interpolatedTime 0.5 gives 0.7, which setAlpha turns into
        // 178.
        setAlpha(startAlpha + (endAlpha - startAlpha)*interpolatedTime);
    }

    public void setAlpha(float alpha) {
        // Alpha is expected in 0 to 1 and is scaled to 0 to 255 with truncation.
        paint.setAlpha((int) (alpha*255));
    }

    public void randomizeOffset(int scale) {
        Random random = new Random();
        // nextInt(scale) yields 0 to scale-1, so the offset falls in 1 to scale; scale must be
        // positive, or nextInt throws IllegalArgumentException.
        this.randomOffset = -random.nextInt(scale) + scale;
    }
}
