/*
 * Covers LoveTalkActivity's dialogue list in three tests. The first steps through dialogues with
 * the down and up buttons: a guest is blocked at the first step, and a logged-in non-VIP is sent
 * to VipCenterActivity after the third dialogue. A VIP can reach the fourth dialogue, after which
 * a bottom toast appears. A line is then copied and the list is stepped back up to the top toast.
 * The second test checks that the first dialogue still shows with SDK_INT set to Android 6. The
 * third checks that a horizontal row swipe cancelled by a parent does not stop the next vertical
 * drag from scrolling the SlideRecyclerView.
 */
package com.mg.ailths.aiui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.mine.VipCenterActivity;
import com.mg.ailths.api.Net;
import com.mg.ailths.api2.ClipboardHelper;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.utils.CommonSetting;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.widget.SlideRecyclerView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoveTalkActivityTest {

    private static String firstLine(LoveTalkActivity activity) {
        // Lets 100 ms of posted work run so the list has bound its rows; row 0 holds the first
        // line of the current dialogue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((TextView) activity.mLoveTalkSv.getChildAt(0).findViewById(R.id.content_tv)).getText().toString();
    }

    /**
     * Taps the given arrow button, runs the looper and returns the first line then shown.
     */
    private static String next(LoveTalkActivity activity, int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return firstLine(activity);
    }

    @Test
    public void dialoguesAreSteppedThroughAndALineCopied() throws Exception {
        UserManager.getInstance().logout();
        LoveTalkActivity activity = Robolectric.buildActivity(LoveTalkActivity.class).setup().get();
        assertEquals("你是哪里人呀？", firstLine(activity));
        // As a guest the down arrow only leads to login, so the dialogue stays at the first one.
        next(activity, R.id.m_love_talk_down_iv);
        assertEquals("com.mg.ailths.aiui.activity.mine.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Net.login("13800001205");
        assertEquals("你猜我的心在哪边？", next(activity, R.id.m_love_talk_down_iv));
        assertEquals("你有地图吗？", next(activity, R.id.m_love_talk_down_iv));
        // A logged-in non-VIP is stopped after the third dialogue and sent to the VIP center.
        next(activity, R.id.m_love_talk_down_iv);
        assertEquals(VipCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CommonSetting.instance().setVipStatus("1");
        CommonSetting.instance().setVipEndTime("2099-01-01 00:00:00");
        // Once VIP, the same down tap moves on to the fourth dialogue, since the blocked tap did
        // not advance the index.
        assertEquals("今晚的星星真多。", next(activity, R.id.m_love_talk_down_iv));
        // There is no dialogue after the fourth, so the tap only shows the bottom toast.
        next(activity, R.id.m_love_talk_down_iv);
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());

        // Set to false beforehand so the copy below goes straight to the clipboard.
        SPUtils.put("first_request_clipboard", false);
        // Row 1 is the second line of the fourth dialogue.
        View girl = activity.mLoveTalkSv.getChildAt(1);
        girl.findViewById(R.id.talk_copy_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("可我只看得见你。", ClipboardHelper.getInstance().getClipboardText());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Three up taps go from the fourth dialogue to the first; the fourth tap below stays on
        // the first and shows the top toast.
        for (int i = 0; i < 3; i++) {
            next(activity, R.id.m_love_talk_up_iv);
        }
        assertEquals("你是哪里人呀？", next(activity, R.id.m_love_talk_up_iv));
        assertEquals("已经到顶了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstDialogueShowsBelowAndroid7Too() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static and shared, so it is restored in finally even if the assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            LoveTalkActivity activity = Robolectric.buildActivity(LoveTalkActivity.class).setup().get();
            assertEquals("你是哪里人呀？", firstLine(activity));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    private static MotionEvent touch(int action, float x, float y) {
        // downTime and eventTime are both 0 and metaState is 0; only the action and position
        // matter here.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void aSwipeThatAParentTakesOverLeavesTheListScrolling() {
        LoveTalkActivity activity = Robolectric.buildActivity(LoveTalkActivity.class).setup().get();
        firstLine(activity);
        SlideRecyclerView list = activity.mLoveTalkSv;
        // y is the vertical middle of the first row, so both gestures start on a row.
        float y = list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() / 2f;
        list.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, y));
        // A 200 px leftward move from x 300 to 100 is taken by the list as a row swipe.
        assertTrue(list.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, y)));
        // The cancel stands in for a parent taking the gesture over midway through the swipe.
        list.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 100, y));
        // The next drag that no row takes scrolls the list.
        list.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, y));
        list.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, y));
        // A 200 px upward move with no sideways motion, which is expected to start a list drag
        // rather than a row slide.
        list.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, y - 200));
        assertEquals(RecyclerView.SCROLL_STATE_DRAGGING, list.getScrollState());
    }
}
