/*
 * Checks that ToastHelper shows strings, string resources and arbitrary objects as toasts, even
 * with a null context, and can delay one. shown() drains the paused main looper before reading the
 * latest toast text.
 */
package com.fenvero.common.toast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mg.ailths.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

    private static String shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void textsResourcesAndObjectsAreToasted() {
        ToastHelper.showText(null, "请检查网络");
        assertEquals("请检查网络", shown());
        ToastHelper.showInfo(null, "info");
        assertEquals("info", shown());
        ToastHelper.showResource(null, R.string.ysf_evaluation);
        assertEquals("评价", shown());
        ToastHelper.showObject(null, 42);
        assertEquals("42", shown());
        // With a 1000 ms delay, the latest toast is still 42 at 999 ms and becomes 7 at 1000 ms.
        ToastHelper.showDelayed(null, 7, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals("42", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("7", ShadowToast.getTextOfLatestToast());
    }
}
