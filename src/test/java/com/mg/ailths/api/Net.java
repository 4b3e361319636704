/*
 * login wraps AccountAuthHelper.register in a Result, so a test can block on the outcome, then
 * reads the id from UserManager.userId. Result gathers the three ApiCallback outcomes into
 * volatile fields that await polls from the test thread.
 */
package com.mg.ailths.api;

import static org.junit.Assert.assertEquals;

import com.mg.ailths.TestSupport;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.server.BackendServer;

import org.robolectric.RuntimeEnvironment;

/** Shared by the network tests: the backend stand-in, a login, and a callback that keeps what it got. */
public final class Net {
    /**
     * Holds only static helpers and nested types, so it is never built.
     */
    private Net() {
    }

    /** Starts the backend and logs a user in with an SMS login (1090); the new user's id. */
    public static String login(String phone) throws Exception {
        BackendServer.start();
        Result result = new Result();
        new AccountAuthHelper(RuntimeEnvironment.getApplication()).register(new AccountAuthHelper.AuthCallback() {
            @Override
            public void onSuccess(String msg) {
                result.onSuccess(msg);
            }

            @Override
            public void onError(String msg) {
                result.onError(msg);
            }
        }, "SMS", phone, phone + "ailths", phone, "", "", phone, "", "", "", phone);
        // Any outcome other than the login-success text fails the calling test here, before the id
        // is read.
        assertEquals("登录成功", result.await().success);
        return UserManager.userId;
    }

    /** An ApiCallback that keeps the first answer of each kind. */
    public static class Result implements NetworkCallbacks.ApiCallback {
        public volatile String success;
        public volatile String error;
        public volatile String failure;

        @Override
        public void onSuccess(String result) {
            success = result;
        }

        @Override
        public void onError(String message) {
            error = message;
        }

        @Override
        public void onFailure(String code, String message) {
            // failure joins code and message with a space, for example "404 " followed by the
            // message, which is the form ApiRequestsTest expects.
            failure = code + " " + message;
        }

        public Result await() {
            // Returns as soon as any one of the three fields is set, so a caller reads whichever
            // outcome came.
            TestSupport.waitFor("a reply", () -> success != null || error != null || failure != null);
            return this;
        }
    }
}
