/*
 * Draws a horizontal speed scale with five labelled ticks and a draggable round knob, then prints
 * a one-decimal "cm" value derived from the knob's x position. Measuring records the view width
 * and vertical centre, and the drawing and touch handling rely on both. Dragging moves the knob.
 * On release, the listener receives the knob position as an integer percentage of the width.
 * setProgress stores a percentage that is turned into a knob position on the next draw.
 */
package com.mg.baseutils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mg.baseutils.R;

import java.math.BigDecimal;

public class ScaleView extends View {

    private final Context context;
    private int indicatorX = 50;
    private Paint linePaint, textPaint, knobPaint;
    private ProgressListener progressListener;
    private boolean touching;
    /**
     * A value of -1 means no progress is pending; onDraw converts any other value into indicatorX
     * and resets it to -1.
     */
    private int pendingProgress = -1;
    private int viewWidth = 0;
    private int centerY = 0;


    public ScaleView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * Besides returning the width, this stores viewWidth and moves the knob back to the middle, so
     * each measure pass recentres it (600 px wide gives indicatorX 300).
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                // Taking the minimum with Integer.MAX_VALUE leaves specSize unchanged, so AT_MOST
                // uses the full size offered.
                specSize = Math.min(Integer.MAX_VALUE, specSize);
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
                specSize = Integer.MAX_VALUE;
                break;
        }
        viewWidth = specSize;
        indicatorX = specSize / 2;
        return specSize;
    }

    public static int dpToPx(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 14 dp at density 2.75 is 38.5,
        // which becomes 39.
        return (int) (dp * density + 0.5f);
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                specSize = Math.min(Integer.MAX_VALUE, specSize);
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.UNSPECIFIED:
                specSize = Integer.MAX_VALUE;
                break;
        }
        // The scale line, ticks and knob are all placed relative to this vertical centre.
        centerY = specSize / 2;
        return specSize;
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(context.getResources().getColor(R.color.speed_line));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4.0f);

        textPaint = new Paint();
        textPaint.setColor(context.getResources().getColor(R.color.speed_text));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(2f);
        textPaint.setTextSize(dpToPx(14f, context));

        knobPaint = new Paint();
        knobPaint.setAntiAlias(true);
        knobPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        knobPaint.setColor(Color.WHITE);
        knobPaint.setStrokeWidth(4.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.drawLine(10, centerY, viewWidth - 10, centerY, linePaint);
        // Tick spacing: with viewWidth 800, lineWidth is 190, the first four ticks sit at x 10,
        // 200, 390 and 580, and the last sits at 790.
        int lineWidth = viewWidth / 4 - 10;
        if (pendingProgress != -1) {
            // Multiplying before dividing keeps integer precision: progress 50 on an 800 px view
            // gives x 400.
            indicatorX = viewWidth * pendingProgress / 100;
            pendingProgress = -1;
        }
        // The text size is reset here because the same paint is switched to 48 px further down in
        // the same pass.
        textPaint.setTextSize(dpToPx(14f, context));
        String[] speeds = {"0.6X", "0.8X", "1.0X", "1.2X", "1.4X"};
        for (int i = 0; i < 4; i++) {
            canvas.drawLine(lineWidth * i + 10, centerY, lineWidth * i + 10, centerY - 20, linePaint);
            // Labels shift 12 px further left per index, so with lineWidth 190 they start at x 0,
            // 178, 356 and 534.
            canvas.drawText(speeds[i], lineWidth * i - 12 * i, centerY + dpToPx(28f, context), textPaint);
        }
        canvas.drawLine(viewWidth - 10, centerY, viewWidth - 10, centerY - 20, linePaint);
        knobPaint.setColor(context.getResources().getColor(R.color.speed_text));
        // The fifth label is placed a fixed 95 px in from the right edge, in line with the last
        // tick.
        canvas.drawText(speeds[4], viewWidth - 95, centerY + dpToPx(28f, context), textPaint);
        canvas.restore();
        knobPaint.setColor(Color.WHITE);
        // The knob is a white disc of radius 30 with a radius-20 disc in the line colour drawn
        // over it below.
        canvas.drawCircle(indicatorX, centerY, 30, knobPaint);
        knobPaint.setColor(context.getResources().getColor(R.color.speed_outline));
        RectF rect = new RectF(indicatorX, centerY, indicatorX + 1, centerY + 1);
        knobPaint.setStrokeWidth(1f);
        canvas.drawArc(rect, 0, 360, false, knobPaint);
        knobPaint.setColor(context.getResources().getColor(R.color.speed_line));
        canvas.drawCircle(indicatorX, centerY, 20, knobPaint);
        // Knob x maps to (x - 18) / 180, rounded half-up to one decimal: x 378 gives 2.0 and x 300
        // gives 1.5666…, shown as 1.6.
        BigDecimal bigDecimal = new BigDecimal((indicatorX - 18) / 180f).setScale(1, BigDecimal.ROUND_HALF_UP);
        textPaint.setTextSize(48);
        canvas.drawText(bigDecimal.floatValue()+"cm", 500, 400, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press only arms dragging; the knob moves on the following move events, not on
                // the initial tap.
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!touching) {
                    return false;
                }
                // The knob sits 10 px left of the finger and is clamped: past the width it goes to
                // viewWidth - 22, and below 10 dp it is held at 10 dp.
                x = (int) (event.getX() - 10);
                indicatorX = x;
                if (x > viewWidth) {
                    indicatorX = viewWidth - 22;
                } else if (x < dpToPx(10f, context)) {
                    indicatorX = dpToPx(10f, context);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (progressListener != null) {
                    // Integer percentage of the width: indicatorX 400 on an 800 px view reports
                    // 50.
                    progressListener.onProgressChanged(indicatorX * 100 / viewWidth);
                }
                break;
        }
        return true;
    }


    public void setProgress(int progress) {
        // 异步设置，在下一次绘制时使用
        pendingProgress = progress;
        invalidate();
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public interface ProgressListener {

        /**
         * progress is the knob position as a percentage of the view width.
         */
        public void onProgressChanged(float progress);
    }
}
