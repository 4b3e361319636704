/*
 * Refreshes the logged-in account from the server when asked. Every public entry point runs the
 * same fetch, which requests the account, stores it through UserManager.update, broadcasts on the
 * RxBus tag "refresh" and then tells the optional AccountCallback. The singleton keeps only the
 * application context, so it can outlive the screen that first asked for it.
 */
package com.mg.ailths.api2;

import android.content.Context;

import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.NetworkCallbacks;
import com.mg.ailths.event.RefreshEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the logged-in account in step with the server: each call fetches the account (command "userinfo":
 * profile, free uses, VIP status and end time), takes it into UserManager and CommonSetting and posts
 * RefreshEvent("userinfo"). Without a session nothing is asked.
 */
public class AccountHelper {
    private static AccountHelper instance;
    private final Context context;

    /** Told when the account came (onEvent) or could not be had (onError). */
    public interface AccountCallback {
        default void onError(int code, String message) {
            EventStubs.handleError(this, code, message);
        }

        default void onEvent() {
            EventStubs.handleEvent(this);
        }
    }

    private AccountHelper(Context context) {
        // Takes the application context, so the shared instance never holds an Activity that was
        // passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized AccountHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AccountHelper(context);
        }
        return instance;
    }

    /** After a login or a use. */
    public void refreshUserInfo(String event, AccountCallback callback) {
        fetch(callback);
    }

    /** The "refresh VIP" button. */
    public void refreshVipInfo(String event, AccountCallback callback) {
        fetch(callback);
    }

    /** At the start. */
    public void checkAccount(String event, AccountCallback callback) {
        fetch(callback);
    }

    /** After a phone number was bound. */
    public void setAccount(String event, AccountCallback callback) {
        fetch(callback);
    }

    /** On opening the VIP centre ("") and after a payment ("payVip"). */
    public void notifyEvent(String event, AccountCallback callback) {
        fetch(callback);
    }

    private void fetch(final AccountCallback callback) {
        // When logged out this returns without calling back, so a caller waiting on onEvent or
        // onError hears nothing.
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        ApiRequests.getData(context, "userinfo", "", new NetworkCallbacks.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    UserManager.getInstance().update(new JSONObject(result));
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks a field update reads, takes the same
                    // error path as a network failure, carrying the exception's message.
                    onError(e.getMessage());
                    return;
                }
                // Posted before the callback, and only after update has stored the account.
                RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                if (callback != null) {
                    callback.onEvent();
                }
            }

            @Override
            public void onError(String message) {
                if (callback != null) {
                    // Every failure reports code 0. A no-reply failure arrives here through
                    // ApiCallback's default chain, with its own code dropped.
                    callback.onError(0, message);
                }
            }
        });
    }
}
