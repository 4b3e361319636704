/*
 * Robolectric tests for AboutActivity that open the screen and tap its rows through one helper.
 * The helper reads back the Intent each tap started, so each assertion checks the target class and
 * its extras. The publicity row depends on the static AppConfig.channel. One test overwrites that
 * channel, so the value saved when the test instance is built is put back after every test.
 */
package com.mg.ailths.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mg.ailths.AppConfig;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.personal.PersonalActivity;
import com.mg.ailths.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /**
     * Captured when JUnit builds the test instance, before any test body runs, so it holds the
     * channel the app starts with.
     */
    private final String channel = AppConfig.channel;

    @After
    public void restoreChannel() {
        // AppConfig.channel is static and outlives the test, so leaving "oppo" in place would show
        // the publicity row in later tests.
        AppConfig.channel = channel;
    }

    /** Taps a view (ButterKnife lets the next tap through once the main thread has run). */
    private static Intent tap(AboutActivity about, int id) {
        // The click runs first, and the main looper is idled so that posted work runs and the
        // started Intent is recorded.
        about.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the tap started nothing, as for the logo taps, whose result is
        // ignored.
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePoliciesAndTheOtherPages() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.m_version_num_tv)).getText().toString());
        // On the default channel the filing notice row is hidden; the second test covers the
        // channel where it shows.
        assertEquals(View.GONE, about.findViewById(R.id.m_publicity_ll).getVisibility());

        Intent privacy = tap(about, R.id.m_privacy_ll);
        assertEquals(HelpActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("恋爱话术隐私政策", privacy.getStringExtra("title"));
        assertEquals(Utils.getPricacyUrl(), privacy.getStringExtra("key_url"));
        assertEquals(Utils.getUserStatementUrl(), tap(about, R.id.m_user_statement_ll).getStringExtra("key_url"));
        assertEquals(EvaActivity.class.getName(), tap(about, R.id.m_eva_ll).getComponent().getClassName());
        assertEquals(ContactActivity.class.getName(), tap(about, R.id.m_contact_ll).getComponent().getClassName());
        assertEquals(PersonalActivity.class.getName(), tap(about, R.id.m_personal_ll).getComponent().getClassName());

        // three taps on the logo within a second show the channel
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // The three logo taps below run with no clock advance between them, so they fall inside
        // the one-second window. The first two must not toast and the third must.
        tap(about, R.id.logo);
        tap(about, R.id.logo);
        assertEquals(0, ShadowToast.shownToastCount());
        tap(about, R.id.logo);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void theFilingNoticeIsOfferedOnTheOppoChannelOnly() {
        AppConfig.channel = "oppo";
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Intent notice = tap(about, R.id.m_publicity_ll);
        // The Intent produced by the tap is replayed to build PublicityActivity, so the title
        // check also proves the extras the notice Intent carries.
        PublicityActivity publicity = Robolectric.buildActivity(PublicityActivity.class, notice).setup().get();
        assertEquals("算法备案公示", ((TextView) publicity.findViewById(R.id.m_title_tv)).getText().toString());
    }
}
