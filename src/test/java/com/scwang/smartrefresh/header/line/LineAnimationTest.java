/*
 * Checks a LineAnimation's midpoint geometry and how the paint alpha moves linearly from a start
 * to an end factor over the run.
 */
package com.scwang.smartrefresh.header.line;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.PointF;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineAnimationTest {

    @Test
    public void theLineFadesLinearlyAroundItsMidpoint() {
        LineAnimation line = new LineAnimation(0, new PointF(0, 0), new PointF(10, 20), Color.RED, 3);
        // Both center and endPoint are the midpoint of (0, 0) and (10, 20).
        assertEquals(new PointF(5, 10), line.center);
        assertEquals(new PointF(5, 10), line.endPoint);
        line.setDuration(1000);
        line.startAnimation(1f, 0.4f);
        Transformation t = new Transformation();
        // The timings treat 1000 as the start of the 1000 ms run, so 1500 is halfway and 2000 the
        // end.
        line.getTransformation(1000, t);
        assertEquals(255, line.paint.getAlpha());
        line.getTransformation(1500, t);
        // Halfway the factor is 0.7, and 255 × 0.7 = 178.5 becomes 178.
        assertEquals(178, line.paint.getAlpha());
        line.getTransformation(2000, t);
        // At the end the asserted 101 sits one below 0.4 × 255 = 102.
        assertEquals(101, line.paint.getAlpha());
    }
}
