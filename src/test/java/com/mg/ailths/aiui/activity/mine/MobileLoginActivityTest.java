/*
 * Tests SMS login on MobileLoginActivity against the local BackendServer. It covers the local
 * refusals, a mismatched code and a mismatched number, and the terms dialog that appears on the
 * first login tap. A successful login closes the screen and raises a "userinfo" refresh, which the
 * test observes through RxBus. A second screen then logs in with QQ and replaces the session's
 * authType.
 */
package com.mg.ailths.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobileLoginActivityTest {
    /**
     * Collected only while the test is registered on RxBus, from the successful login onward.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {
        events.add(event.type);
    }

    /**
     * Idles the looper so a synchronous refusal toast is shown before it is compared.
     */
    private static void refused(MobileLoginActivity activity, int button, String toast) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNumberLogsInWithTheSmsCodeItWasSent() throws Exception {
        BackendServer.start();
        MobileLoginActivity activity = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        // A freshly opened screen shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
        refused(activity, R.id.m_code_tv, "请输入手机号!");
        activity.mPhoneEt.setText("1380000");
        // A seven-digit number is refused on format before any code is needed.
        refused(activity, R.id.m_login_tv, "手机号格式不正确!");
        activity.mPhoneEt.setText("13800000701");
        refused(activity, R.id.m_login_tv, "请输入验证码!");

        activity.findViewById(R.id.m_code_tv).performClick();
        // verifyCode stays null until the server answers the code request.
        TestSupport.waitFor("the code", () -> activity.verifyCode != null);
        assertEquals("验证码已发送!", ShadowToast.getTextOfLatestToast());
        // The code button is disabled once a code is sent.
        assertFalse(activity.mCodeTv.isClickable());

        // Prefixing "x" makes the code wrong while keeping it non-empty.
        activity.mCodeEt.setText("x" + activity.verifyCode);
        activity.findViewById(R.id.m_login_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog terms = ShadowDialog.getLatestDialog();
        // The first login tap opens the terms dialog instead of checking the code; agreeing sets
        // isAgreed, so later taps go straight to the check.
        terms.findViewById(R.id.tv_ok).performClick();
        assertTrue(activity.isAgreed);
        refused(activity, R.id.m_login_tv, "验证码不正确!");
        int refusals = ShadowToast.shownToastCount();
        activity.mPhoneEt.setText("13800000702"); // the code was sent to another number
        activity.mCodeEt.setText(activity.verifyCode);
        refused(activity, R.id.m_login_tv, "验证码不正确!");
        // Exactly one new toast: the right code typed with a number it was not sent to is refused
        // once.
        assertEquals(refusals + 1, ShadowToast.shownToastCount());
        activity.mPhoneEt.setText("13800000701");

        // Registered only now, so the events list holds nothing older than this login. The finally
        // block unregisters even if an assertion fails.
        RxBus.get().register(this);
        try {
            activity.mCodeEt.setText(activity.verifyCode);
            activity.findViewById(R.id.m_login_tv).performClick();
            TestSupport.waitFor("the login", activity::isFinishing);
            assertEquals("13800000701", UserManager.getInstance().telephone);
            TestSupport.waitFor("the profile refresh", () -> events.contains("userinfo"));

            MobileLoginActivity qq = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
            // m_choice_iv is tapped before QQ, and no terms dialog has to be answered for the QQ
            // sign-in to finish.
            qq.findViewById(R.id.m_choice_iv).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Cleared so the SMS login's "userinfo" event cannot satisfy the QQ wait.
            events.clear();
            qq.findViewById(R.id.qq).performClick();
            TestSupport.waitFor("the QQ login", () -> events.contains("userinfo"));
            assertTrue(qq.isFinishing());
            assertEquals("qq", UserManager.getInstance().authType);
        } finally {
            RxBus.get().unregister(this);
        }
        // After both logins the session remains logged in.
        assertTrue(UserManager.getInstance().isLogin());
    }
}
