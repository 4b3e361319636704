/*
 * Checks HandlerHelper's main-thread posting: immediate and delayed work runs on the main looper,
 * removeCallbacks drops only the calling instance's pending work, and runOnUiThread called from
 * another thread lands on the main thread.
 */
package com.mg.ailths.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mg.ailths.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HandlerHelperTest {

    @Test
    public void postedWorkRunsOnTheMainThreadAndEachHostDropsOnlyItsOwn() throws Exception {
        List<String> ran = new ArrayList<>();
        HandlerHelper typing = new HandlerHelper() {
        };
        HandlerHelper other = new HandlerHelper() {
        };
        typing.postDelayed(() -> ran.add("tick"), 50);
        typing.postOnMainThread(() -> ran.add("now"));
        other.postDelayed(() -> ran.add("other"), 50);
        // 10 ms of fake time runs the immediate post but neither of the 50 ms ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals("[now]", ran.toString());

        typing.removeCallbacks();
        // Another 100 ms passes both deadlines, yet only the other host's tick runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("[now, other]", ran.toString());

        // From a worker thread, runOnUiThread hands the work to the main thread.
        Thread worker = new Thread(() -> typing.runOnUiThread(() -> ran.add(Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "worker")));
        worker.start();
        // Joining first ensures the hand-off has happened; waitFor then drains the looper that
        // runs the handed-off work.
        worker.join();
        TestSupport.waitFor("the posted work", () -> ran.size() == 3);
        assertEquals("main", ran.get(2));
    }
}
