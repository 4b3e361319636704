/*
 * Tests account deletion in UnregisterActivity. confirm() taps the confirm button and accepts the
 * alert. After a successful deletion, the request "1037" must carry the session's credentials, and
 * logging in again with the same number must yield a new user. A guest's deletion is refused, and
 * the refusal is explained in the common dialog.
 */
package com.mg.ailths.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mg.ailths.R;
import com.mg.ailths.TestSupport;
import com.mg.ailths.api.Net;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnregisterActivityTest {

    private static UnregisterActivity confirm() {
        UnregisterActivity activity = Robolectric.buildActivity(UnregisterActivity.class).setup().get();
        activity.findViewById(R.id.confirm).performClick();
        // The alert's positive button is what sends the deletion; idling afterwards delivers the
        // click's posted work.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theAccountIsDeletedWithTheSessionsCredentials() throws Exception {
        // Net.login returns the user id, which is compared with a later login to prove the account
        // was really removed.
        String user = Net.login("13800001001");
        UserManager session = UserManager.getInstance();
        // Copied before deletion, because the session is logged out by the time the request is
        // inspected.
        String type = session.authType, union = session.authUnionId, password = session.authPassword;
        UnregisterActivity activity = confirm();
        TestSupport.waitFor("the deletion", activity::isFinishing);
        assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLogin());
        // The request's "param" is a JSON string, so it is parsed a second time to read the
        // credential fields.
        JsonObject sent = JsonParser.parseString(JsonParser.parseString(BackendServer.lastRequest("1037"))
                .getAsJsonObject().get("param").getAsString()).getAsJsonObject();
        assertEquals(type, sent.get("authtype").getAsString());
        assertEquals(union, sent.get("authunionid").getAsString());
        assertEquals(password, sent.get("authpassword").getAsString());
        // Logging in again with the same number creates a different user, so the old account no
        // longer exists.
        assertNotEquals(user, Net.login("13800001001"));
    }

    @Test
    public void aRefusalIsExplained() throws Exception {
        BackendServer.start();
        // Logging out first means the deletion is sent without credentials, which the server
        // refuses.
        UserManager.getInstance().logout();
        confirm();
        // The confirmation alert is also a dialog, so the wait holds until the latest dialog has
        // the common content view.
        TestSupport.waitFor("the alert", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_content) != null);
        assertEquals("认证出错，请退出后重新登录，然后再试一次， 或者您也可以联系客服进行删除！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_content)).getText().toString());
    }
}
