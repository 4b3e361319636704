/*
 * Robolectric tests of LoginManager and ClipboardHelper. Ends turns LoginCallback into a blocking
 * await. Each use is an anonymous subclass whose instance initializer starts the login with itself
 * as the callback, so the call runs inside the construction. The login test checks that SMS and
 * third-party logins update UserManager and are counted in SPUtils under PersonalInfoCache keys,
 * and that a third-party login with an empty union id is refused. The clipboard test checks the
 * consent dialog: a refusal is stored, a consent copies, and a later copy goes through without a
 * dialog.
 */
package com.mg.ailths.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.mg.ailths.TestSupport;
import com.mg.ailths.aiui.activity.personal.PersonalInfoCache;
import com.mg.ailths.network.bean.ParamsInfos;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAndClipboardTest {
    /**
     * JUnit builds the test class once per test, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Waits for the login and says how it ended. */
    static class Ends implements LoginManager.LoginCallback {
        /**
         * Holds "ok" on success or the error message, and is volatile because the callback runs
         * off the test thread.
         */
        volatile String end;

        @Override
        public void onSuccess() {
            end = "ok";
        }

        @Override
        public void onError(String errorMessage) {
            end = errorMessage;
        }

        String await() {
            TestSupport.waitFor("the login", () -> end != null);
            return end;
        }
    }

    @Test
    public void smsAndThirdPartyLoginsOpenTheSessionAndAreCounted() throws Exception {
        BackendServer.start();
        assertEquals("ok", new Ends() {{ LoginManager.getInstance(activity).loginWithSms("13400000000", this); }}.await());
        assertEquals("13400000000", UserManager.getInstance().telephone);
        // Each kind of login keeps its own counter, default 0, which one login raises to 1.
        assertEquals(1, SPUtils.get(PersonalInfoCache.phoneUserInfoKey, 0));
        // The login is followed by a profile refresh that ends later. Waiting for the version to
        // grow keeps that refresh from crossing into the next login.
        int saved = UserManager.getInstance().version();
        TestSupport.waitFor("the profile refresh", () -> UserManager.getInstance().version() > saved);

        ParamsInfos weixin = new ParamsInfos();
        weixin.authtype = "weixin";
        weixin.authname = "wx-user";
        weixin.authpassword = "wx-usermige";
        weixin.name = "微信用户";
        weixin.sex = "1";
        weixin.photo = "";
        weixin.authunionid = "wx-union-1";
        assertEquals("ok", new Ends() {{ LoginManager.getInstance(activity).loginWithPassword(weixin, this); }}.await());
        assertEquals("微信用户", UserManager.getInstance().nickName);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SPUtils.get(PersonalInfoCache.thirdUserInfoKey, 0));

        // With the union id cleared, the login is refused with an incomplete-login message.
        weixin.authunionid = "";
        assertEquals("登录信息不完整", new Ends() {{ LoginManager.getInstance(activity).loginWithPassword(weixin, this); }}.await());
    }

    @Test
    public void copyingAsksForConsentOnceThenCopiesAndKeepsAHistory() {
        ClipboardHelper clipboard = ClipboardHelper.getInstance();
        // The history persists between tests, so its growth is measured from the size before the
        // first copy.
        int before = PersonalInfoCache.getInstance().getPersonalInfo(PersonalInfoCache.clipboardKey).size();
        clipboard.copyWithPermission(activity, "第一句");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button's handler finishes in work posted to the main looper, which runs only when
        // the test idles it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue((boolean) SPUtils.get("refuse_clipboard", false));

        // After a refusal, a new copy asks again, and this time the consent is given.
        clipboard.copyWithPermission(activity, "第二句");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第二句", clipboard.getClipboardText());
        // With consent given, this copy goes through at once, with no dialog and no looper idle.
        clipboard.copyWithPermission(activity, "第三句");
        assertEquals("第三句", clipboard.getClipboardText());
        // Two entries are added, from the two copies that went through; the refused first copy
        // adds none.
        assertEquals(before + 2, PersonalInfoCache.getInstance().getPersonalInfo(PersonalInfoCache.clipboardKey).size());
    }
}
