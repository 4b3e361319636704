/*
 * Sends the logged-in user's account changes to the server through ApiRequests and takes the reply
 * into the session. login and submit each build a string map from UserManager's current fields and
 * pass it to send with a command. send encodes the map as JSON and parses the reply on success. It
 * then hands the reply to UserManager.update, which stores it, and only after that calls the
 * caller's LoginCallback.
 */
package com.mg.ailths.api;

import android.content.Context;

import com.mg.ailths.api2.UserManager;
import com.mg.ailths.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's account changes: bind a phone number (command "bindphone", the number in
 * UserManager.phoneNumber) and save the profile (command "profile", from UserManager). The server's account
 * reply is taken into the session.
 */
public class LoginRequest {
    Context context;

    public LoginRequest(Context context) {
        this.context = context;
    }

    public void login(final LoginCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Reads the phoneNumber alias, not telephone; a save() between setting it and this call
        // would reset it to telephone.
        params.put("telephone", UserManager.getInstance().phoneNumber);
        send("bindphone", params, callback);
    }

    /** The callback's onSuccess gets the avatar's URL. */
    public void submit(final LoginCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", UserManager.getInstance().nickname);
        params.put("telephone", UserManager.getInstance().telephone);
        params.put("weixin", UserManager.getInstance().weixin);
        send("profile", params, callback);
    }

    private void send(String command, Map<String, String> params, final LoginCallback callback) {
        ApiRequests.getData(context, command, GsonUtils.beanToJson(params), new NetworkCallbacks.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject account = new JSONObject(result);
                    UserManager.getInstance().update(account);
                    // For "profile" the caller gets only the photo field; any other command gets
                    // the raw reply. A key missing here or in update lands in the catch below, and
                    // update may already have changed some fields in memory by then.
                    callback.onSuccess(command.equals("profile") ? account.getString("photo") : result);
                } catch (JSONException e) {
                    callback.onFailure("数据获取失败");
                }
            }

            @Override
            public void onError(String message) {
                // Refused requests come here directly, and a request with no reply reaches here
                // through ApiCallback's default failure chain.
                callback.onFailure(message);
            }
        });
    }

    /** The bind screen overrides onFailure, the profile screen onFail: a failure reaches both. */
    public interface LoginCallback {
        void onSuccess(String data);

        default void onFailure(String message) {
            onFail(message);
        }

        default void onFail(String message) {
        }
    }
}
