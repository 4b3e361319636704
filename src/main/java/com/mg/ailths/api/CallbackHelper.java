/*
 * Adds two static entry points over the inherited helper.
 */
package com.mg.ailths.api;

/**
 * The default bodies of ApiCallback under the names the login screens call.
 */
public class CallbackHelper extends NetworkCallbacks.CallbackHelper {
    /**
     * Does nothing: the callback is not notified at all.
     */
    public static void failed(NetworkCallbacks.ApiCallback callback, String url, String result) {
    }

    public static void onFailure(NetworkCallbacks.ApiCallback callback, String code, String message) {
        // Delegates to the inherited handleFailure with the same arguments.
        handleFailure(callback, code, message);
    }
}
