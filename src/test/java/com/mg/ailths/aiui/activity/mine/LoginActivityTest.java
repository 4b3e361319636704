/*
 * Tests the login buttons on LoginActivity and PreLoginActivity against the local BackendServer.
 * The test instance subscribes to the RxBus "refresh" tag, and a "userinfo" RefreshEvent marks a
 * finished sign-in. The shared logIn helper taps a button and, when asked, agrees to the terms
 * sheet. It then checks that the screen stays open until the sign-in answers and closes after,
 * with the expected authType stored.
 */
package com.mg.ailths.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Filled on the main thread by onRefresh and cleared before each login, so a wait only sees
     * events from the current attempt.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {
        events.add(event.type);
    }

    @Before
    public void listen() throws Exception {
        BackendServer.start();
        // Registered after the server starts, so every login in a test is observed.
        RxBus.get().register(this);
    }

    @After
    public void stop() {
        // RxBus is global; without unregistering, the finished test instance would keep receiving
        // events.
        RxBus.get().unregister(this);
    }

    /** Clicks the button (agreeing to the terms sheet if one opens); the screen closes once logged in. */
    private <T extends Activity> T logIn(Class<T> screen, int button, boolean viaSheet, String authType) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // One-key login reads the device line number, so that number becomes the SMS account
        // checked in the test.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000801");
        // Clearing here stops a refresh from an earlier login in the same test from satisfying the
        // wait below.
        events.clear();
        activity.findViewById(button).performClick();
        if (viaSheet) {
            // Clicking OK on the terms sheet is what starts the sign-in when viaSheet is true.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        }
        assertFalse(activity.isFinishing()); // open until the sign-in answers
        TestSupport.waitFor("the profile refresh", () -> events.contains("userinfo"));
        assertTrue(activity.isFinishing());
        assertEquals(authType, UserManager.getInstance().authType);
        return activity;
    }

    @Test
    public void oneKeyWeChatQqAndXiaomiLogInAfterTheTermsAreAgreed() {
        logIn(LoginActivity.class, R.id.m_one_login_ll, true, "SMS");
        assertEquals("13800000801", UserManager.getInstance().telephone);
        logIn(LoginActivity.class, R.id.wx, true, "weixin");
        // For a WeChat login the stored password ends with "mige"; only that suffix is checked.
        assertTrue(UserManager.getInstance().authPassword.endsWith("mige"));
        logIn(LoginActivity.class, R.id.qq, true, "qq");
        logIn(LoginActivity.class, R.id.xiaomi, true, "xiaomi");
    }

    @Test
    public void theQuickScreenLogsInWithWeChatOnceTheTermsAreAgreed() {
        logIn(PreLoginActivity.class, R.id.sign_weixin_btn, true, "weixin");
        assertTrue(UserManager.getInstance().authPassword.endsWith("mige"));
    }
}
