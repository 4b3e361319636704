/*
 * Robolectric tests of the account flows against BackendServer: login, profile sync, VIP refresh,
 * SMS codes, phone binding, registration, speech tokens and deregistration. Most tests begin with
 * Net.login, which registers a phone by SMS and leaves the session in UserManager. One test serves
 * a hand-made reply from its own HttpServer, reached through BackendServer.BASE_URL_PROPERTY.
 * Callbacks arrive off the test thread, so results are kept in one-element arrays or volatile
 * fields and polled with TestSupport.waitFor. Session state lives in singletons such as
 * UserManager, UserInfo, VipManager and SPUtils, so each test first calls BackendServer.start or
 * logs in a new phone.
 */
package com.mg.ailths.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenvero.jni.curl.utils.CryptographicUtils;
import com.mg.ailths.TestSupport;
import com.mg.ailths.api2.AccountHelper;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.api2.VipManager;
import com.mg.ailths.o0oO0o0.TokenManager;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.user.UserInfo;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.SPUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The application context is used for every helper that needs a Context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aLoginIsTheOneStoredSessionUnderAllItsNames() throws Exception {
        // Net.login returns the id of the newly registered user.
        String user = Net.login("13900000000");
        UserManager session = UserManager.getInstance();
        // The three login checks, two methods and a field, must all agree for one session.
        assertTrue(session.isLogin() && session.isLoggedIn() && session.isLogin);
        // The id is also stored in the "user_data" preferences and reported by CryptographicUtils.
        assertEquals(user, SPUtils.get("user_data", "userid", ""));
        assertEquals(user, CryptographicUtils.getUserId());
        assertEquals("13900000000", session.phoneNumber);
        // The expected union id is the phone number followed by "demo".
        assertEquals("13900000000demo", session.authUnionId);
        assertEquals(session.nickname, session.nickName);
        assertEquals(session.nickname, session.account);
        assertEquals(session.photo, session.headIcon);
        assertEquals(session.photo, session.avatar);

        // UserInfo mirrors the session. A name saved through it shows up in UserManager.userName,
        // and saving an empty userId is enough to end the login.
        assertEquals(session.nickname, UserInfo.getInstance().userName);
        UserInfo.getInstance().userName = "小明";
        UserInfo.getInstance().save();
        assertEquals("小明", session.userName);
        UserInfo.getInstance().userId = "";
        UserInfo.getInstance().save();
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void aLoginReplyWithoutItsProfileLeavesTheSessionAsItWas() throws Exception {
        // The reply has status "0" with userid, sid and name, but none of the profile fields a
        // full login reply carries.
        byte[] reply = "{\"status\":\"0\",\"userid\":\"10999\",\"sid\":\"s1\",\"name\":\"n\"}".getBytes("UTF-8");
        // Port 0 lets the system choose a free port, which is read back through getAddress for the
        // property.
        HttpServer partial = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request under /api gets the same body, with its byte length sent as the content
        // length.
        partial.createContext("/api", exchange -> {
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        partial.start();
        System.setProperty(BackendServer.BASE_URL_PROPERTY, "http://127.0.0.1:" + partial.getAddress().getPort());
        try {
            // The user id before the request, kept to check that the refused login does not
            // replace it.
            String requestUser = CryptographicUtils.getUserId();
            String[] error = new String[1];
            new AccountAuthHelper(context).register(new AccountAuthHelper.AuthCallback() {
                @Override
                public void onSuccess(String msg) {
                }

                @Override
                public void onError(String msg) {
                    error[0] = msg;
                }
            }, "SMS", "13900000009", "13900000009ailths", "13900000009", "", "", "13900000009", "", "", "", "13900000009");
            // The callback gets the data-fetch failure message, and the session stays logged out
            // with an empty nickname and the earlier user id.
            TestSupport.waitFor("the refusal", () -> error[0] != null);
            assertEquals("数据获取失败", error[0]);
            assertFalse(UserManager.getInstance().isLogin());
            assertEquals("", UserManager.getInstance().nickname);
            assertEquals(requestUser, CryptographicUtils.getUserId());
        } finally {
            // Even if an assertion fails, the private server is stopped and BackendServer.start is
            // called again.
            partial.stop(0);
            BackendServer.start();
        }
    }

    @Test
    public void theAccountRefreshBringsTheServersPointsAndVipStatus() throws Exception {
        String user = Net.login("13900000001");
        // The server now holds a VIP expiry for this user, but VipManager has not fetched it yet,
        // so isVip is still false.
        BackendServer.setVip(user, "2099-01-01 00:00:00");
        assertFalse(VipManager.getInstance().isVip());
        boolean[] done = new boolean[1];
        // refreshVipInfo pulls the account from the server. Once onEvent fires, VipManager reports
        // VIP and UserManager holds the server's 3 points.
        AccountHelper.getInstance(context).refreshVipInfo("", new AccountHelper.AccountCallback() {
            @Override
            public void onEvent() {
                done[0] = true;
            }
        });
        TestSupport.waitFor("the account", () -> done[0]);
        assertTrue(VipManager.getInstance().isVip());
        assertEquals(3, UserManager.getInstance().getPoints());
    }

    @Test
    public void aSmsCodeIsSentAndReturned() {
        Net.Result result = new Net.Result();
        // The sent code comes back as the success text, and it must be exactly six digits.
        new SmsCodeSender(context).sendSmsCode(result, "13900000002");
        assertTrue(result.await().success.matches("\\d{6}"));
    }

    @Test
    public void aBoundPhoneAndASavedProfileComeBackInTheSession() throws Exception {
        Net.login("13900000003");
        // The phone is set locally before login, and the binding request brings it back as
        // UserManager.telephone.
        UserManager.getInstance().phoneNumber = "13911112222";
        String[] bound = new String[1];
        new LoginRequest(context).login(data -> bound[0] = data);
        TestSupport.waitFor("the binding", () -> bound[0] != null);
        assertEquals("13911112222", UserManager.getInstance().telephone);

        // submit sends the saved profile. Its callback gets the avatar that UserManager.photo then
        // holds, and the saved name becomes nickName.
        UserInfo.getInstance().userName = "阿强";
        UserInfo.getInstance().save();
        String[] avatar = new String[1];
        new LoginRequest(context).submit(data -> avatar[0] = data);
        TestSupport.waitFor("the profile", () -> avatar[0] != null);
        assertEquals(UserManager.getInstance().photo, avatar[0]);
        assertEquals("阿强", UserManager.getInstance().nickName);
    }

    @Test
    public void aRefusedProfileReachesBothFailureNames() throws Exception {
        // Only the server is started here, with no login first, so the login request is refused
        // with the server's unknown-user message.
        BackendServer.start();
        String[] failed = new String[1];
        new LoginRequest(context).login(new LoginRequest.LoginCallback() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFail(String message) {
                failed[0] = message;
            }
        });
        TestSupport.waitFor("the refusal", () -> failed[0] != null);
        assertEquals("用户id不存在", failed[0]);
    }

    @Test
    public void aRegistrationReturnsThePhone() throws Exception {
        BackendServer.start();
        String[] registered = new String[1];
        // A successful registration reports the login-success text and leaves the phone as
        // UserManager.telephone.
        new UserRegistrar(context).register(new UserRegistrar.RegisterCallback() {
            @Override
            public void onSuccess(String message) {
                registered[0] = message;
            }

            @Override
            public void onError(String errorMessage) {
                registered[0] = "error " + errorMessage;
            }
        }, "13900000004", "SMS");
        TestSupport.waitFor("the registration", () -> registered[0] != null);
        assertEquals("登录成功", registered[0]);
        assertEquals("13900000004", UserManager.getInstance().telephone);
    }

    @Test
    public void theSpeechTokenArrives() throws Exception {
        BackendServer.start();
        String[] token = new String[3];
        // Only the token and the appKey are kept; expireTime is ignored, and the appKey must be
        // "ailths-asr".
        TokenManager.requestToken(new TokenManager.TokenCallback() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onTokenReceived(String received, String expireTime, String appKey) {
                token[0] = received;
                token[2] = appKey;
            }
        });
        TestSupport.waitFor("the token", () -> token[0] != null);
        assertEquals("ailths-asr", token[2]);
    }

    @Test
    public void anUnregisteredAccountIsGone() throws Exception {
        Net.login("13900000005");
        // The 1037 request carries the auth fields that UserInfo holds after the login, serialized
        // with GsonUtils.
        Map<String, String> map = new HashMap<>();
        map.put("authtype", UserInfo.getInstance().authType);
        map.put("authname", UserInfo.getInstance().authName);
        map.put("authpassword", UserInfo.getInstance().authPassword);
        map.put("authunionid", UserInfo.getInstance().authUnionId);
        Net.Result result = new Net.Result();
        ApiRequests.getData(context, "1037", GsonUtils.beanToJson(map), result);
        assertEquals("注销成功", new org.json.JSONObject(result.await().success).getString("descinfo"));

        // After deregistration, a userinfo request is refused with the same message as for an
        // unknown user.
        Net.Result after = new Net.Result();
        ApiRequests.getData(context, "userinfo", "", after);
        assertEquals("用户id不存在", after.await().error);
    }
}
