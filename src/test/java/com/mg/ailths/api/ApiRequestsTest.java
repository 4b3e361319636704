/*
 * Robolectric tests of how ApiRequests unwraps replies, retries, checks the network and handles
 * bans, with BackendServer restarted and a new Activity used as context before each test. Every
 * request reports through Net.Result, whose await blocks until one outcome is set. success holds
 * reply text, error a server refusal, and failure a code and message when no usable reply came.
 * BackendServer.requests(code) counts the hits for each code, which lets tests prove how many
 * times a request was sent, or that none was. The ban tests also read BanAccountManager,
 * AppConfig.banCheckPending and the latest Dialog.
 */
package com.mg.ailths.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.mg.ailths.AppConfig;
import com.mg.ailths.R;
import com.mg.ailths.api2.BanAccountManager;
import com.mg.ailths.server.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {
    /**
     * This activity is the context for every request, and it is also where the login screen is
     * started and the ban notice is shown.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sends a GET-style request and blocks until one of the three outcomes is set.
     */
    private Net.Result getData(String code, String params) {
        Net.Result result = new Net.Result();
        ApiRequests.getData(activity, code, params, result);
        return result.await();
    }

    @Test
    public void theStatusEnvelopeGivesTheWholeReplyOrTheRefusal() throws Exception {
        // Codes with a status envelope hand back the whole reply, status field included. The
        // object with an empty key is the parameter text these codes are sent with.
        JSONObject stages = new JSONObject(getData("1146", "{\"\":\"\"}").success);
        assertEquals("0", stages.getString("status"));
        assertTrue(stages.getJSONArray("list").length() > 0);

        // On a refusal, success stays null and error carries the server's message.
        Net.Result refused = getData("1190", "{\"bill_id\":\"B1\"}");
        assertNull(refused.success);
        assertEquals("用户id不存在", refused.error);
    }

    @Test
    public void theCodeEnvelopeGivesOnlyItsDataOrTheRefusal() throws Exception {
        Net.Result questions = new Net.Result();
        // Codes with a code envelope hand back only their data part, here a JSON array of
        // questions.
        ApiRequests.postData(activity, "1041", "{\"\":\"\"}", questions);
        assertTrue(new JSONArray(questions.await().success).getJSONObject(0).has("question"));

        Net.Result result = new Net.Result();
        ApiRequests.postData(activity, "1042", "{\"answer\":\"E,N,F,P,E\"}", result);
        assertEquals("ENFP", new JSONObject(result.await().success).getString("type"));

        Net.Result refused = new Net.Result();
        // An empty answer is refused, and the refusal message arrives as error.
        ApiRequests.postData(activity, "1042", "{\"answer\":\"\"}", refused);
        assertEquals("请先完成答题", refused.await().error);
    }

    @Test
    public void aFailedRequestIsRetriedFiveTimesThenFails() throws Exception {
        // The server answers 404 for code 9999. One attempt plus five retries makes six hits, and
        // failure is the status code, a space and the message.
        int before = BackendServer.requests("9999");
        assertEquals("404 数据获取失败", getData("9999", "").failure);
        assertEquals(6, BackendServer.requests("9999") - before);

        // The login is needed because a logged-out chat opens the login screen instead of sending.
        // A chat request retries the same way, so the total since before becomes twelve.
        Net.login("13700000004");
        Net.Result chat = new Net.Result();
        ApiRequests.sendChatMessage(activity, "9999", "{\"content\":\"重试\"}", 0, chat);
        assertEquals("404 数据获取失败", chat.await().failure);
        assertEquals(12, BackendServer.requests("9999") - before);
    }

    @Test
    public void withoutANetworkNothingIsSent() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the failure is already set when getData returns, since it is
        // read without await. No request reaches the server, so the count is unchanged.
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = BackendServer.requests("1146");
        Net.Result result = new Net.Result();
        ApiRequests.getData(activity, "1146", "", result);
        assertEquals("500 没有网络,请联网", result.failure);
        assertEquals(before, BackendServer.requests("1146"));
    }

    @Test
    public void requestTakesGetDatasArguments() throws Exception {
        Net.Result result = new Net.Result();
        // request takes the same code, parameters and callback as getData and returns the nested
        // reply.
        ApiRequests.request(activity, "1043", "{\"star\":\"aries\",\"needMonth\":\"1\"}", result);
        assertTrue(new JSONObject(result.await().success).getJSONObject("year").has("love_txt"));
    }

    @Test
    public void contentListsComeAsTheirJsonText() throws Exception {
        Net.Result result = new Net.Result();
        // The reply for code 1018 is a list, passed on as its JSON text.
        ApiRequests.sendChatMessage(activity, "1018", "{\"content\":\"chatAnchor\"}", 0, result);
        assertTrue(new JSONArray(result.await().success).getJSONObject(0).has("url"));
    }

    @Test
    public void aChatCommandWhileLoggedOutOpensTheLoginScreen() throws Exception {
        // No one is logged in here: the callback gets an empty error, and LoginActivity is started
        // instead of a request.
        Net.Result result = new Net.Result();
        ApiRequests.sendChatMessage(activity, "1005", "{\"content\":\"你好\"}", 0, result);
        assertEquals("", result.error);
        assertEquals("com.mg.ailths.aiui.activity.mine.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBannedUsersChatIsRefusedAndCountedAndTheNextAcceptedReplyLiftsARecordedBan() throws Exception {
        // removeBan clears any record this user left in earlier tests, so the ban count below
        // starts from nothing.
        String user = Net.login("13700000001");
        BanAccountManager.getInstance().removeBan(user);
        BackendServer.ban(user);
        Net.Result result = new Net.Result();
        ApiRequests.sendChatMessage(activity, "1005", "{\"content\":\"你好\"}", 0, result);
        // A banned chat reports an empty error, stores a ban count of "1", shows the warning
        // dialog and sets banCheckPending.
        assertEquals("", result.await().error);
        assertEquals("1", BanAccountManager.getInstance().getBanInfo(user).number);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("您的账号存在违规，请注意违规3次后账号即将封禁。", ((TextView) notice.findViewById(R.id.m_tip_tv)).getText().toString());
        assertTrue(AppConfig.banCheckPending);

        // A ban is recorded locally for a second user whom the server does not ban. After the next
        // accepted reply (code 200), that record is gone and banCheckPending is cleared.
        String other = Net.login("13700000003");
        BanAccountManager.getInstance().recordAndShowBan(activity, other);
        Net.Result accepted = new Net.Result();
        ApiRequests.sendChatMessage(activity, "1005", "{\"content\":\"在吗\"}", 0, accepted);
        assertEquals(200, new JSONObject(accepted.await().success).getInt("code"));
        assertNull(BanAccountManager.getInstance().getBanInfo(other));
        assertFalse(AppConfig.banCheckPending);
    }

    @Test
    public void anIllegalTextIsNotSentAgainUnchanged() throws Exception {
        Net.login("13700000002");
        // The server flags this content. The first send succeeds with an illegalTexts message, and
        // the parameters are kept as the flagged ones.
        String params = "{\"content\":\"一起去赌博吧\"}";
        Net.Result first = new Net.Result();
        ApiRequests.sendChatMessage(activity, "1005", params, 0, first);
        assertTrue(new JSONObject(first.await().success).getString("message").contains("illegalTexts"));
        assertEquals(params, BanAccountManager.getInstance().getFlaggedParams());

        int before = BackendServer.requests("1005");
        Thread.sleep(850);
        Net.Result again = new Net.Result();
        // Sending the same flagged parameters again gives an empty error and reaches no server.
        // The flagged parameters stay stored.
        ApiRequests.sendChatMessage(activity, "1005", params, 0, again);
        assertEquals("", again.error);
        assertEquals(before, BackendServer.requests("1005"));
        assertNotNull(BanAccountManager.getInstance().getFlaggedParams());
    }
}
