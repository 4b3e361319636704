/*
 * Helpers for Robolectric tests whose app code works on background threads: waitFor alternates
 * draining the main looper with short real sleeps until a condition holds, and floatingIcons reads
 * the windows recorded by the shadowed window manager.
 */
package com.mg.ailths;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: waits for work done on other threads while the main looper runs what they post, and finds
 * the floating icons in the overlay windows.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until {@code done} holds, for at most ten seconds. */
    public static void waitFor(String what, BooleanSupplier done) {
        // The deadline uses wall-clock time, since the awaited work runs on real threads and not
        // on the looper's fake clock.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Draining before the check lets work already posted back to the main thread run, so a
            // condition that is met at once returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The image views in overlay windows: the floating keyboard icons. */
    public static List<View> floatingIcons(Context context) {
        List<View> icons = new ArrayList<>();
        // Robolectric's window-manager shadow keeps every view added as a window; only ImageView
        // roots are counted, and other overlay windows are skipped.
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof ImageView) {
                icons.add(view);
            }
        }
        return icons;
    }
}
