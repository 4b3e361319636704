/*
 * Hosts HomeFragment as the single page of a ViewPager and checks the screens its hot grid and
 * shortcut images start, the channel warning, and how often a failing stage request is sent.
 * Started screens are read from the host activity's shadow as intents, one per click.
 * AppConfig.channel is a static field, so each test sets it before opening the tab. The stage grid
 * fills from BackendServer, so it is polled through TestSupport.waitFor.
 */
package com.mg.ailths.aiui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.mg.ailths.AppConfig;
import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.aiui.activity.main.ChatActivity;
import com.mg.ailths.aiui.activity.main.ConstellationActivity;
import com.mg.ailths.aiui.activity.main.EmojiPackActivity;
import com.mg.ailths.aiui.activity.main.LoveKeyboardActivity;
import com.mg.ailths.aiui.activity.main.PersonalityTestActivity;
import com.mg.ailths.aiui.activity.main.TalkRecordActivity;
import com.mg.ailths.aiui.adapter.ConstellationPagerAdapter;
import com.mg.ailths.server.BackendServer;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** Shows the tab in a pager, as the main screen does. */
    private static HomeFragment open() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // A ViewPager needs a view id before a fragment adapter can add pages to it.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        ConstellationPagerAdapter tabs = new ConstellationPagerAdapter(activity.getSupportFragmentManager());
        HomeFragment fragment = new HomeFragment();
        tabs.setFragments(new ArrayList<>(Collections.singletonList(fragment)));
        pager.setAdapter(tabs);
        // Idling runs the pending fragment transaction, so the fragment's view exists when it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Clicks, then lets ButterKnife's debouncer take clicks again. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent opened(HomeFragment home) {
        return shadowOf(home.requireActivity()).getNextStartedActivity();
    }

    @Test
    public void featuresOpenFromTheHotGridAndTheShortcuts() throws Exception {
        BackendServer.start();
        // An empty channel keeps the warning icon hidden.
        AppConfig.channel = "";
        HomeFragment home = open();
        assertEquals(View.GONE, home.ivBeware.getVisibility());
        // The grid is filled once BackendServer answers, so it is polled until it holds 5 entries.
        TestSupport.waitFor("the stages", () -> home.mStageGv.getAdapter() != null && home.mStageGv.getAdapter().getCount() == 5);

        Class<?>[] hots = {ConstellationActivity.class, TalkRecordActivity.class, PersonalityTestActivity.class, EmojiPackActivity.class};
        for (int i = 0; i < hots.length; i++) {
            // Hot grid positions 0 to 3 map in order onto hots; only position 1 also passes the
            // 土味情话 name and id 110.
            home.mHotsGv.performItemClick(null, i, i);
            Intent intent = opened(home);
            assertEquals(hots[i].getName(), intent.getComponent().getClassName());
            if (i == 1) {
                assertEquals("土味情话", intent.getStringExtra("TALK_RECORD_NAME"));
                assertEquals("110", intent.getStringExtra("TALK_RECORD_ID"));
            }
        }
        click(home.getView().findViewById(R.id.chat_script_iv));
        Intent chat = opened(home);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("聊天话术", chat.getStringExtra("TITLE"));
        assertEquals("343", chat.getStringExtra("PROMPT_ID"));
        click(home.getView().findViewById(R.id.m_love_keyboard_iv));
        assertEquals(LoveKeyboardActivity.class.getName(), opened(home).getComponent().getClassName());
        click(home.getView().findViewById(R.id.m_coaxing_girls_iv));
        // The coaxing shortcut passes a record name but no record id.
        Intent coax = opened(home);
        assertEquals("哄女生", coax.getStringExtra("TALK_RECORD_NAME"));
        assertNull(coax.getStringExtra("TALK_RECORD_ID"));
    }

    @Test
    public void theOppoChannelShowsTheLawfulUseWarning() {
        AppConfig.channel = "oppo";
        try {
            HomeFragment home = open();
            assertEquals(View.VISIBLE, home.ivBeware.getVisibility());
            click(home.ivBeware);
            TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
            assertEquals("禁止利用功能从事相关违法活动!", message.getText().toString());
        } finally {
            AppConfig.channel = "";
        }
    }

    @Test
    public void aFailedStageRequestIsRetriedThreeTimes() throws Exception {
        String base = BackendServer.start();
        // Every request now goes under /lost, which lets BackendServer count them apart from the
        // normal paths.
        System.setProperty(BackendServer.BASE_URL_PROPERTY, base + "/lost");
        try {
            open();
            // 24 is the total the wait names four tries, the first plus three retries; sleeping
            // 300 ms and idling again then shows no further round follows.
            TestSupport.waitFor("four tries", () -> BackendServer.requests("/lost/api") == 24);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(24, BackendServer.requests("/lost/api"));
        } finally {
            // start is called again in finally, whether or not the asserts passed, before the next
            // test runs.
            BackendServer.start();
        }
    }
}
