/*
 * Drives the first-launch consent flow. SplashActivity opens StatementActivity when no consent is
 * stored for this version. Agreeing stores the version and agree_permission and lets the splash
 * open MainActivity after its delay. Refusing stores agree_permission as false and shows the
 * splash's own dialog, whose links open HelpActivity and whose agree button continues. A stored
 * version skips the flow.
 */
package com.mg.ailths.aiui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.mine.HelpActivity;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The application's shadow sees the activities started by every screen in the test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private String next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Pops the next started activity and gives its class name, or null when none was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Runs past the splash's delay and says what it opened. */
    private String afterTheDelay() {
        // 1600 ms of fake time, enough for the splash's delayed start in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return next();
    }

    @Test
    public void firstLaunchAsksForConsentOnTheTermsPageAndAgreeingOpensTheMainScreen() throws Exception {
        BackendServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent statement = shadowOf(app).getNextStartedActivity();
        assertEquals(StatementActivity.class.getName(), statement.getComponent().getClassName());
        // The terms page is built from the very intent the splash started.
        StatementActivity page = Robolectric.buildActivity(StatementActivity.class, statement).setup().get();
        page.findViewById(R.id.m_sure_tv).performClick();
        assertTrue(page.isFinishing());
        // Idling lets the splash react to the agreement before the stored values are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Utils.getVersionCode(), SPUtils.get("version", 0));
        assertTrue((boolean) SPUtils.get("agree_permission", false));
        assertEquals(MainActivity.class.getName(), afterTheDelay());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingBringsTheSplashsDialogWhoseLinksOpenThePagesAndWhoseAgreeGoesOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StatementActivity page = Robolectric.buildActivity(StatementActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.m_cancle_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default here is true, so this passes only if false was actually stored.
        assertFalse((boolean) SPUtils.get("agree_permission", true));
        // Refusing opens nothing, even after the delay.
        assertEquals(null, afterTheDelay());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView content = dialog.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        int terms = text.toString().indexOf("《用户协议》");
        // Each link is found by the offset of its bracketed title, and its ClickableSpan is fired
        // directly on the text view.
        text.getSpans(terms, terms + 1, ClickableSpan.class)[0].onClick(content);
        shadowOf(Looper.getMainLooper()).idle();
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("用户服务条款", help.getStringExtra("title"));
        // The terms link opens HelpActivity with a title and the user-statement URL; the privacy
        // link carries the privacy URL.
        assertEquals(Utils.getUserStatementUrl(), help.getStringExtra("key_url"));
        int privacy = text.toString().indexOf("《隐私政策》");
        text.getSpans(privacy, privacy + 1, ClickableSpan.class)[0].onClick(content);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Utils.getPricacyUrl(), shadowOf(app).getNextStartedActivity().getStringExtra("key_url"));

        dialog.findViewById(R.id.agreement).performClick();
        // Agreeing in the dialog closes it and stores the version, just as agreeing on the terms
        // page does.
        assertFalse(dialog.isShowing());
        assertEquals(Utils.getVersionCode(), SPUtils.get("version", 0));
        assertEquals(MainActivity.class.getName(), afterTheDelay());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aLaterLaunchWithConsentForThisVersionGoesStraightOn() {
        // A stored current version code means consent was already given, so no terms page opens.
        SPUtils.put("version", Utils.getVersionCode());
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), afterTheDelay());
    }
}
