/*
 * Builds a GradientView from a Robolectric attribute set to check that each custom attribute lands
 * in its field: text, image size, stroke size and end colour. A layout without the contents
 * attribute gives an empty text.
 */
package com.fenvero.common.widget;

import static org.junit.Assert.assertEquals;

import com.fenvero.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GradientViewTest {

    @Test
    public void attributesAreFoundUnderTheFixedIds() {
        GradientView view = new GradientView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.contents, "立即开通").addAttribute(R.attr.image, "@mipmap/icon_defult_pic")
                .addAttribute(R.attr.image_widget, "24dp").addAttribute(R.attr.image_height, "12dp")
                .addAttribute(R.attr.strokeSize, "3").addAttribute(R.attr.endColor, "@color/purple_500").build());
        assertEquals("立即开通", view.getText());
        // 24dp reads back as 24 because Robolectric's default density is mdpi, where one dp is one
        // pixel.
        assertEquals(24, view.imageWidth);
        assertEquals(12, view.imageHeight);
        assertEquals(3, view.strokeSize);
        // The colour reference is resolved to its ARGB value, not kept as a resource id.
        assertEquals(0xFF6200EE, view.endColor);
        // A layout without the contents attribute gives an empty text.
        assertEquals("", new GradientView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build()).getText());
    }
}
