/*
 * A bounded list of samples is shared between addData and onDraw and guarded by locking on the
 * list. Each draw finds the largest magnitude and scales every bar against it, so the loudest
 * stored sample always reaches the full height.
 */
package com.mg.baseutils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * 录音音量波形：最近的 MAX_BARS 个采样画成竖条，按其中的最大值缩放。addData 可在任何线程调用。
 */
public class WaveView extends View {
    private static final int MAX_BARS = 40;
    /**
     * Holds the oldest sample first; addData trims it to MAX_BARS entries by dropping the head.
     */
    private final LinkedList<Short> data = new LinkedList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#5B8DEF"));
    }

    public void addData(short value) {
        synchronized (data) {
            data.add(value);
            if (data.size() > MAX_BARS) {
                data.removeFirst();
            }
        }
        // postInvalidate is used rather than invalidate because addData may run off the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (data) {
            // Starting at 1 keeps the division below from dividing by zero when every sample is 0.
            int max = 1;
            for (short value : data) {
                max = Math.max(max, Math.abs(value));
            }
            float barWidth = getWidth() / (float) MAX_BARS;
            float middle = getHeight() / 2f;
            int i = 0;
            for (short value : data) {
                // With height 100, middle is 50; if max is 1000, a sample of 500 gives half 25 and
                // a bar from 25 to 75. The minimum of 1 keeps a thin bar visible for silence.
                float half = Math.max(1, middle * Math.abs(value) / max);
                // Each bar fills the middle half of its slot, which is getWidth()/40 wide. With
                // fewer than 40 samples, the bars fill the slots from the left.
                canvas.drawRect(i * barWidth + barWidth / 4, middle - half, (i + 1) * barWidth - barWidth / 4, middle + half, paint);
                i++;
            }
        }
    }
}
