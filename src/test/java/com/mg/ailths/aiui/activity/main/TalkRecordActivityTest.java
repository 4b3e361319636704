/*
 * Covers TalkRecordActivity, which lists talk records, in three tests. The first fetches the stage
 * list with request "1146" and binds a StageAdapter in a plain activity. Tapping its first topic
 * sends a guest to login, but when logged in it opens TalkRecordActivity for that topic, which
 * sends "1147" with category 11. The second covers paging and search: a non-VIP gets one page of
 * 10 rows and a VIP prompt on load-more, while a VIP gets the 2-row second page, can narrow the
 * list by search and can copy a line. The third points the client at a failing path and counts
 * requests to check that the first page and a later page are each retried three times.
 */
package com.mg.ailths.aiui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.aiui.adapter.StageAdapter;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.Net;
import com.mg.ailths.api2.ClipboardHelper;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.network.bean.StageInfo;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.CommonSetting;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.SPUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TalkRecordActivityTest {

    /**
     * Builds the activity from the intent and waits until its adapter holds exactly rows items,
     * since the talks load asynchronously.
     */
    static TalkRecordActivity open(Intent intent, int rows) {
        TalkRecordActivity activity = Robolectric.buildActivity(TalkRecordActivity.class, intent).setup().get();
        TestSupport.waitFor(rows + " talks", () -> activity.adapter != null && activity.adapter.getCount() == rows);
        return activity;
    }

    static void loadMore(TalkRecordActivity activity) {
        // autoLoadMore starts the next-page load as a pull-up would; two seconds of looper time
        // let its animation and the result handling run.
        activity.mRefreshLayout.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static String title(TalkRecordActivity activity, int row) {
        // A fresh row view is built with a null convertView, so no recycled view can give a stale
        // title.
        View view = activity.adapter.getView(row, null, activity.mTalkRecordGv);
        return ((TextView) view.findViewById(R.id.m_talk_title_tv)).getText().toString();
    }

    @Test
    public void aStageTopicOpensItsScriptedLines() throws Exception {
        BackendServer.start();
        UserManager.getInstance().logout();
        Net.Result stages = new Net.Result();
        ApiRequests.getData(RuntimeEnvironment.getApplication(), "1146", "{\"\":\"\"}", stages);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StageAdapter adapter = new StageAdapter(home);
        // The response's "list" field holds the stages as a JSON array string.
        adapter.setStages(GsonUtils.jsonToList(new JSONObject(stages.await().success).getString("list"), StageInfo.class));
        // The GridView is only a parent for inflating the row.
        View row = adapter.getView(0, null, new GridView(home));
        assertEquals("开场破冰", ((TextView) row.findViewById(R.id.m_stage_title_tv)).getText().toString());
        GridView topics = row.findViewById(R.id.m_stage_gv);

        // Taps the first topic in the row's inner grid; the view and id are not needed.
        topics.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("com.mg.ailths.aiui.activity.mine.LoginActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Net.login("13800001201");
        // When logged in, the same tap starts TalkRecordActivity, named after the topic.
        topics.performItemClick(null, 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("搭讪开场", intent.getStringExtra("TALK_RECORD_NAME"));
        TalkRecordActivity talks = open(intent, 1);
        assertEquals("咖啡店搭讪", title(talks, 0));
        // The request data travels as an escaped JSON string inside the request body, hence the
        // escaped quotes around category_id and 11.
        assertTrue(BackendServer.lastRequest("1147").contains("\"category_id\\\":\\\"11\\\""));
    }

    @Test
    public void phrasesArePagedSearchedAndCopied() throws Exception {
        Net.login("13800001202");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkRecordActivity.class)
                .putExtra("TALK_RECORD_NAME", "哄女生");
        // A non-VIP first page holds 10 rows.
        TalkRecordActivity activity = open(intent, 10);
        loadMore(activity);
        TestSupport.waitFor("the VIP prompt", () -> "开通会员查看更多哄女生!".equals(ShadowToast.getTextOfLatestToast()));
        activity.mSearchEt.setText("吵架");
        // Right after the search text is set, the non-VIP list still shows the first page's 10
        // rows.
        assertEquals(10, activity.adapter.getCount());

        CommonSetting.instance().setVipStatus("1");
        CommonSetting.instance().setVipEndTime("2099-01-01 00:00:00");
        // A new activity is opened so the VIP state counts from its first load.
        activity = open(intent, 10);
        loadMore(activity);
        // An effectively final copy, since activity is reassigned and cannot be used in the
        // lambdas below.
        TalkRecordActivity paged = activity;
        // The second page adds 2 rows to the first page's 10.
        TestSupport.waitFor("page 2", () -> paged.adapter.getCount() == 12);
        activity.mSearchEt.setText("吵架");
        TestSupport.waitFor("the search", () -> paged.adapter.getCount() == 1);
        assertEquals("吵架之后", title(activity, 0));

        // Set to false so the copy writes straight to the clipboard.
        SPUtils.put("first_request_clipboard", false);
        View row = activity.adapter.getView(0, null, activity.mTalkRecordGv);
        // A height spec of 0 is UNSPECIFIED, letting the row take its full height; the layout
        // makes the nested line list create its children.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        RecyclerView lines = row.findViewById(R.id.m_talk_record_sv);
        View line = lines.getChildAt(0);
        line.findViewById(R.id.talk_copy_iv).performClick();
        assertEquals(((TextView) line.findViewById(R.id.content_tv)).getText().toString(),
                ClipboardHelper.getInstance().getClipboardText());
    }

    @Test
    public void aFailedRequestIsRetriedThreeTimes() throws Exception {
        String base = BackendServer.start();
        // All requests now go to the /down path, which the test expects to fail every time.
        System.setProperty(BackendServer.BASE_URL_PROPERTY, base + "/down");
        try {
            TalkRecordActivity activity = Robolectric.buildActivity(TalkRecordActivity.class).setup().get();
            // each try is the client's own six attempts
            TestSupport.waitFor("four tries", () -> BackendServer.requests("/down/api") == 24);
            // The short wait, followed by a looper run, lets any extra retry arrive, so the
            // unchanged count shows that retrying stopped.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(24, BackendServer.requests("/down/api"));

            // a later page has its three retries again, and its spinner ends
            loadMore(activity);
            // A later page starts its own 4 × 6 = 24 requests, taking the total to 48.
            TestSupport.waitFor("four more tries", () -> BackendServer.requests("/down/api") == 48);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(48, BackendServer.requests("/down/api"));
            // The load-more spinner ends after the retries run out.
            assertFalse(activity.mRefreshLayout.isLoading());
        } finally {
            // BackendServer.start is called again in finally, so it runs even when an assertion
            // fails.
            BackendServer.start();
        }
    }
}
