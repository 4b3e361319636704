/*
 * Runs the personality test in PersonalityTestActivity and reads the report in
 * PersonalityTestResultActivity. A guest tapping start is sent to login. When logged in, the
 * questions appear at 1/8, and the next button refuses until a question is answered. Leaving with
 * the back button and confirming resets the run, so the next start begins at 1/8 again. All eight
 * questions are then answered in a fixed pattern; as a non-VIP this leads to VipCenterActivity,
 * and as a VIP it finishes with a report intent whose type is shown by the result activity.
 */
package com.mg.ailths.aiui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.aiui.activity.mine.VipCenterActivity;
import com.mg.ailths.api.Net;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.CommonSetting;
import com.mg.ailths.utils.SPUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalityTestActivityTest {

    private static void tap(View view) {
        view.performClick();
        // 100 ms of looper time after each tap lets the question list rebind before the next
        // lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void theTestIsAnsweredAndItsReportRead() throws Exception {
        BackendServer.start();
        UserManager.getInstance().logout();
        PersonalityTestActivity activity = Robolectric.buildActivity(PersonalityTestActivity.class).setup().get();
        // Tapping mTestGv starts the test, which for a guest only opens login.
        tap(activity.mTestGv);
        assertEquals("com.mg.ailths.aiui.activity.mine.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Net.login("13800001206");
        tap(activity.mTestGv);
        // The questions load from the backend, so their visibility is waited for.
        TestSupport.waitFor("the questions", () -> activity.mQuestionLl.getVisibility() == View.VISIBLE);
        assertEquals("1/8", activity.progressBarTv.getText().toString());
        tap(activity.mDownGv);
        assertEquals("请先答题!", ShadowToast.getTextOfLatestToast());
        // Left after question 1 and started again: the new test begins at question 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Child 0 is the question on screen; m_answer1_ll is its first answer.
        tap(activity.mQuestionRv.getChildAt(0).findViewById(R.id.m_answer1_ll));
        tap(activity.mDownGv);
        assertEquals("2/8", activity.progressBarTv.getText().toString());
        tap(activity.findViewById(R.id.m_back_iv));
        // The back button asks for confirmation first; the positive button confirms leaving the
        // run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(activity.mTestGv);
        TestSupport.waitFor("the questions again", () -> activity.mQuestionLl.getVisibility() == View.VISIBLE);
        assertEquals("1/8", activity.progressBarTv.getText().toString());
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View question = activity.mQuestionRv.getChildAt(0);
            // i / 2 % 2 picks answer 1 for questions 1, 2, 5 and 6 and answer 2 for questions 3,
            // 4, 7 and 8, giving the stored letters E,E,N,N,T,T,P,P.
            tap(question.findViewById(i / 2 % 2 == 0 ? R.id.m_answer1_ll : R.id.m_answer2_ll));
            tap(activity.mDownGv);
        }
        // The eighth tap on next does not go past 8/8: the button changes to the result label, and
        // for a non-VIP the VIP center is started.
        assertEquals("8/8", activity.progressBarTv.getText().toString());
        assertEquals("查看结果", activity.mDownGv.getText());
        // The answers are kept as one comma-separated string in question order.
        assertEquals("E,E,N,N,T,T,P,P", SPUtils.get("USER_ANSWERS", ""));
        assertEquals(VipCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        CommonSetting.instance().setVipStatus("1");
        CommonSetting.instance().setVipEndTime("2099-01-01 00:00:00");
        tap(activity.mDownGv);
        // The report request is asynchronous; finishing marks that the report activity was
        // started.
        TestSupport.waitFor("the report", activity::isFinishing);
        Intent report = shadowOf(activity).getNextStartedActivity();
        // The "testResult" extra is a JSON string whose type is formed from the chosen letters.
        assertEquals("ENTP", new JSONObject(report.getStringExtra("testResult")).getString("type"));

        PersonalityTestResultActivity result = Robolectric.buildActivity(PersonalityTestResultActivity.class, report).setup().get();
        assertEquals("ENTP", result.mPersonalityTypeTv.getText().toString());
        GridView dimensions = result.mTypeGv;
        // One grid cell per dimension, four in all.
        assertEquals(4, dimensions.getAdapter().getCount());
        View energy = dimensions.getAdapter().getView(0, null, dimensions);
        assertEquals("能量来源", ((TextView) energy.findViewById(R.id.m_name_tv)).getText().toString());
        assertTrue(((TextView) energy.findViewById(R.id.m_content_tv)).getText().toString().startsWith("外向"));
        // Position 3 is the last dimension, which for P is expected to start with the perceiving
        // label.
        View attitude = dimensions.getAdapter().getView(3, null, dimensions);
        assertTrue(((TextView) attitude.findViewById(R.id.m_content_tv)).getText().toString().startsWith("知觉"));
    }
}
