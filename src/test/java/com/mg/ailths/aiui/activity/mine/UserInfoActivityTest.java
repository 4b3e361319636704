/*
 * Tests BindMobileActivity and UserInfoActivity on one logged-in session in sequence. A new number
 * is bound with its SMS code, and then the nickname is saved. A save after the session was ended
 * from elsewhere is refused without changing the stored name. The title's right button logs the
 * user out. clickAndToast both clicks and waits, so it works whether a toast comes synchronously
 * or from a server reply.
 */
package com.mg.ailths.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.Net;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private static void clickAndToast(android.app.Activity activity, int id, String toast) {
        activity.findViewById(id).performClick();
        // Polls until the latest toast equals the expected text, failing through
        // TestSupport.waitFor if it never does.
        TestSupport.waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNumberIsBoundWithItsSmsCodeAndTheProfileIsSaved() throws Exception {
        Net.login("13800000301");
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        bind.mPhoneEt.setText("1380000");
        // A seven-digit number is refused before any code is requested.
        clickAndToast(bind, R.id.m_code_tv, "手机号格式不正确!");
        bind.mPhoneEt.setText("13900000302");
        clickAndToast(bind, R.id.m_code_tv, "验证码已发送!");
        // Right after sending, the code button shows a countdown starting at 60 seconds.
        assertEquals("获取验证码(60s)", bind.mCodeTv.getText().toString());
        // The "sent" toast can come before the code arrives; verifyCode stays null until then.
        TestSupport.waitFor("the code", () -> bind.verifyCode != null);
        bind.mCodeEt.setText("x" + bind.verifyCode);
        clickAndToast(bind, R.id.m_bind_tv, "验证码不正确!");
        int refusals = ShadowToast.shownToastCount();
        bind.mPhoneEt.setText("13900000303"); // the code was sent to another number
        bind.mCodeEt.setText(bind.verifyCode);
        clickAndToast(bind, R.id.m_bind_tv, "验证码不正确!");
        // Exactly one new refusal: the correct code with a number it was not sent to is rejected
        // once.
        assertEquals(refusals + 1, ShadowToast.shownToastCount());
        bind.mPhoneEt.setText("13900000302");
        // Binding with the original number and its code succeeds and closes the screen.
        clickAndToast(bind, R.id.m_bind_tv, "登录成功");
        assertTrue(bind.isFinishing());
        // The session's telephone updates asynchronously to the newly bound number.
        TestSupport.waitFor("the account", () -> "13900000302".equals(UserManager.getInstance().telephone));

        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("13900000302", info.mPhoneEt.getText().toString());
        // The bound number is shown but cannot be edited here.
        assertFalse(info.mPhoneEt.isFocusable());
        info.mUserNameEt.setText("");
        clickAndToast(info, R.id.m_save_tv, "请输入用户名");
        info.mUserNameEt.setText("小明");
        clickAndToast(info, R.id.m_save_tv, "保存成功");
        assertTrue(info.isFinishing());
        assertTrue(BackendServer.lastRequest("profile").contains("小明"));
        // A successful save updates the session's nickname as well as the server profile.
        assertEquals("小明", UserManager.getInstance().nickName);

        info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Net.Result elsewhere = new Net.Result(); // a sign-in on another device ends this session
        // Request "1090" signs the account in again with SMS credentials; after it, the server
        // rejects this screen's saves.
        ApiRequests.getData(info, "1090", "{\"authtype\":\"SMS\",\"authunionid\":\"13800000301demo\"}", elsewhere);
        elsewhere.await();
        info.mUserNameEt.setText("小红");
        // The server's refusal is shown as a toast, and the screen stays open.
        clickAndToast(info, R.id.m_save_tv, "用户id不存在");
        assertFalse(info.isFinishing());
        assertEquals("小明", UserManager.getInstance().nickName); // the refused name is not kept

        info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The right-hand title button logs out and closes the screen.
        info.mRightTv.performClick();
        // lets ButterKnife's click debouncer re-enable clicks before the next test
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(info.isFinishing());
    }
}
