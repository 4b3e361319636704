/*
 * Checks which drawable ImageLoader puts into an ImageView for each shape before a real image
 * arrives or in its place. A URL model shows the shape's loading placeholder at once, a null model
 * shows the shape's error picture, and an explicit error resource replaces the default.
 */
package com.mg.baseutils.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;

import com.mg.baseutils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachShapeHasItsPlaceholderAndItsErrorPicture() {
        ImageView view = new ImageView(context);
        ImageLoader circle = ImageLoader.create(context).setShape("circle");
        // Only the drawable set synchronously by intoView is checked; the test never waits for the
        // network request.
        circle.setModel("http://127.0.0.1:9/head.png").intoView(view);
        assertSame(circle.circleLoadDrawable, view.getDrawable());
        circle.setModel(null).intoView(view);
        assertSame(circle.circleDrawable, view.getDrawable());

        ImageLoader round = ImageLoader.create(context).setShape("round");
        round.setModel("http://127.0.0.1:9/head.png").intoView(view);
        // For the round shape the loading placeholder is roundDrawable and the error picture is
        // roundErrorDrawable. For circle, circleLoadDrawable is the placeholder and circleDrawable
        // the error picture.
        assertSame(round.roundDrawable, view.getDrawable());
        round.setModel(null).intoView(view);
        assertSame(round.roundErrorDrawable, view.getDrawable());

        ImageLoader.create(context).setErrorRes(R.mipmap.clear).setModel(null).intoView(view);
        // getCreatedFromResId confirms the shown drawable came from the resource passed to
        // setErrorRes.
        assertEquals(R.mipmap.clear, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
