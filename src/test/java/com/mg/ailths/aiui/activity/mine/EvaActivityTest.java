/*
 * Tests the satisfaction survey in EvaActivity in three steps. With no rating, submission is
 * refused. A guest with a rating is sent to PreLoginActivity. Once logged in, the rating and
 * comment are posted as feedback and the screen closes.
 */
package com.mg.ailths.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.api.Net;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.server.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EvaActivityTest {

    /**
     * Idles the main looper after the click so posted toasts and started activities are visible to
     * the assertions.
     */
    private static void submit(EvaActivity eva) {
        eva.findViewById(R.id.m_eva_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRatingIsRequiredAGuestLogsInFirstAndTheRatingIsSent() throws Exception {
        BackendServer.start();
        EvaActivity eva = Robolectric.buildActivity(EvaActivity.class).setup().get();
        submit(eva);
        assertEquals("请给满意度打分!", ShadowToast.getTextOfLatestToast());

        ((SimpleRatingBar) eva.findViewById(R.id.m_eva_star)).setRating(4);
        // The rating is set but no one is logged in, so the submit opens the quick login screen
        // instead of sending.
        submit(eva);
        assertEquals(PreLoginActivity.class.getName(), shadowOf(eva).getNextStartedActivity().getComponent().getClassName());

        Net.login("13800000014");
        assertTrue(UserManager.getInstance().isLogin());
        ((EditText) eva.findViewById(R.id.m_input_et)).setText("很贴心");
        submit(eva);
        TestSupport.waitFor("the rating to be sent", eva::isFinishing);
        assertEquals("满意度测评已提交!", ShadowToast.getTextOfLatestToast());
        // The request body is JSON whose "param" is itself a JSON string, hence the two parses.
        // The content joins the rating as a float ("4.0") and the comment with "|".
        assertEquals("4.0|很贴心", new JSONObject(new JSONObject(BackendServer.lastRequest("feedback")).getString("param")).getString("content"));
    }
}
