/*
 * Tests OaidManager, a singleton that fetches the device OAID after the user agreement. It posts
 * retries and other tasks on a main-looper Handler, with what 0 and the manager as the message
 * object. Robolectric's paused main looper lets idleFor step the clock, so delays are checked to
 * the millisecond. The second test covers storing the OAID and its hash, and AES helpers whose
 * output depends on the salt given to CommonSdk.init.
 */
package com.fenvero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.fenvero.common.ValidationState.DeviceInfo;
import com.fenvero.common.util.AesUtils;
import com.mg.ailths.BaseApplication;
import com.mg.ailths.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {
    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

    @Test
    public void emptyOaidIsFetchedAgainThreeTimesFiveSecondsApart() {
        // past uptime 5000 ms, so a retry posted at that absolute time would run at once
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        OaidManager manager = OaidManager.getInstance();
        // retryCount lives on the shared singleton; resetting it keeps counts from an earlier test
        // out of this one.
        manager.retryCount = 0;
        app.initAfterAgreement(); // Umeng finds no OAID on this device
        for (int retry = 1; retry <= 3; retry++) {
            int expected = retry;
            // Umeng answers on its own thread: wait until the retry is posted, not only counted
            TestSupport.waitFor("empty OAID " + retry,
                    () -> manager.retryCount == expected && manager.getHandler().hasMessages(0, manager));
            // 4900 ms into the 5000 ms delay the retry has not run: the count is unchanged and the
            // message is still queued; the next 100 ms fires it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
            assertEquals(retry, manager.retryCount);
            assertTrue(manager.getHandler().hasMessages(0, manager));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // After the third retry no further message is posted, so the queue empties while the OAID
        // stays empty.
        TestSupport.waitFor("last fetch", () -> !manager.getHandler().hasMessages(0, manager));
        assertEquals(3, manager.retryCount);
        assertEquals("", BaseApplication.getOaid());
    }

    @Test
    public void oaidIsStoredHashedAndSaltsTheAesKey() throws Exception {
        app.initAfterAgreement();
        List<String> heard = new ArrayList<>();
        // onGetOaid both passes the value to the listener and saves it where getOaid reads it.
        new OaidCallback(OaidManager.getInstance(), heard::add, app).onGetOaid("abc");
        assertEquals(Arrays.asList("abc"), heard);
        assertEquals("abc", BaseApplication.getOaid());
        CommonSdk.getInstance().getDeviceInfo().setUserId("42");

        DeviceInfo restarted = new DeviceInfo(); // reads the saved OAID
        assertEquals("900150983cd24fb0d6963f7d28e17f72", restarted.getOaidMd5());
        // setOaid alone leaves the stored hash as it was; only after setOaidMd5(null) does the
        // getter return a value other than the one for abc.
        restarted.setOaid("xyz");
        assertEquals("900150983cd24fb0d6963f7d28e17f72", restarted.getOaidMd5());
        restarted.setOaidMd5(null);
        assertEquals("d16fb36f0911f878998c136191af705e", restarted.getOaidMd5());

        String secret = AesUtils.encrypt("你好 OCR", "k1");
        assertEquals("你好 OCR", AesUtils.decrypt(secret, "k1"));
        // A wrong key yields null rather than throwing.
        assertEquals(null, AesUtils.decrypt(secret, "k2"));
        CommonSdk.getInstance().init(app, "another.salt");
        // After re-initialising with another salt, the same text and key produce different
        // ciphertext.
        assertFalse(secret.equals(AesUtils.encrypt("你好 OCR", "k1")));
    }

    @Test
    public void hostTasksRunOnTheMainThreadAndAreRemovedByHost() {
        OaidManager host = OaidManager.getInstance();
        List<String> ran = new ArrayList<>();
        Runnable removed = () -> ran.add("removed");
        host.postTask(() -> ran.add("now"));
        host.postDelayedTask(() -> ran.add("later"), 1000);
        host.postDelayedTask(removed, 500);
        host.removeTask(removed);
        // The 500 ms task was removed before it ran; at 999 ms only the immediate task has run,
        // and the 1000 ms task runs on the final millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(Arrays.asList("now"), ran);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        host.postDelayedTask(() -> ran.add("dropped"), 100);
        new Handler(Looper.getMainLooper()).postDelayed(() -> ran.add("other"), 100);
        // Only the host's own tasks are removed: the 100 ms task posted through a separate Handler
        // still runs.
        host.removeAllTasks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("now", "later", "other"), ran);
    }
}
