/*
 * Hosts LoveGuidanceFragment as the single page of a ViewPager and checks the list of guidance
 * tools it shows. The shown list has to match the JSON array the tab keeps in SPUtils under
 * LOVE_GUIDANCE_DATA_KEY. A row has to open ChatActivity with that tool's name and promptId, and a
 * second tab has to list the tools again with one request counted in all. When the base URL points
 * elsewhere, the request is tried four times and no more.
 */
package com.mg.ailths.aiui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.mg.ailths.TestSupport;
import com.mg.ailths.aiui.activity.main.ChatActivity;
import com.mg.ailths.aiui.adapter.ConstellationPagerAdapter;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.SPUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoveGuidanceFragmentTest {

    /** Shows the tab in a pager, as the main screen does. */
    private static LoveGuidanceFragment open() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        ConstellationPagerAdapter tabs = new ConstellationPagerAdapter(activity.getSupportFragmentManager());
        LoveGuidanceFragment fragment = new LoveGuidanceFragment();
        tabs.setFragments(new ArrayList<>(Collections.singletonList(fragment)));
        pager.setAdapter(tabs);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void guidanceToolsAreListedKeptAndOpenedInTheChat() throws Exception {
        BackendServer.start();
        // The count is read before opening, so the final check counts only this test's requests.
        int asked = BackendServer.requests("1018");
        LoveGuidanceFragment fragment = open();
        TestSupport.waitFor("the tools", () -> fragment.mLoverRv.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The shown list is compared with the kept array, so the tab has to save the tools before
        // listing them.
        JSONArray tools = new JSONArray((String) SPUtils.get("LOVE_GUIDANCE_DATA_KEY", ""));
        assertEquals(tools.length(), fragment.mLoverRv.getAdapter().getItemCount());

        fragment.mLoverRv.getChildAt(1).performClick();
        Intent chat = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        JSONObject tool = tools.getJSONObject(1);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Row 1's intent carries the kept tool 1's name as TITLE and its promptId as PROMPT_ID.
        assertEquals(tool.getString("name"), chat.getStringExtra("TITLE"));
        assertEquals(tool.getString("promptId"), chat.getStringExtra("PROMPT_ID"));

        // The second tab lists the same number of tools at once, before any wait, and the count
        // read right after is one above the start.
        LoveGuidanceFragment again = open();
        assertEquals(tools.length(), again.mLoverRv.getAdapter().getItemCount());
        assertEquals(asked + 1, BackendServer.requests("1018"));
    }

    @Test
    public void aFailedRequestIsRetriedThreeTimes() throws Exception {
        String base = BackendServer.start();
        System.setProperty(BackendServer.BASE_URL_PROPERTY, base + "/gone");
        try {
            open();
            // As on the home tab, 24 requests under /gone are what the wait names four tries; the
            // sleep and idle that follow show the count stops there.
            TestSupport.waitFor("four tries", () -> BackendServer.requests("/gone/api") == 24);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(24, BackendServer.requests("/gone/api"));
        } finally {
            BackendServer.start();
        }
    }
}
