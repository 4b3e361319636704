/*
 * Groups the callback interfaces that the network and chat code hand results to. Most methods are
 * defaults that forward to one another, so a caller overrides only the names it needs and the rest
 * route to them. A static helper repeats the same forwarding for overrides that want the default
 * behaviour.
 */
package com.mg.ailths.api;

import streaming.call.StreamCall;

/**
 * The callback types of the network layer.
 */
public final class NetworkCallbacks {
    private NetworkCallbacks() {
    }

    /**
     * A request's result. ApiRequests calls onSuccess, onError(message) for a refused request and
     * onFailure(code, message) when no reply came. The other methods are names screens override: a failure
     * passes onFailure(code, message) → onWarning → onError(code, message) → onError(message) → onFailure(message),
     * so each screen's override is reached.
     */
    public interface ApiCallback {
        void onSuccess(String result);

        default void onError(String message) {
            onFailure(message);
        }

        /**
         * The code is dropped here, so onError(message) gets only the text.
         */
        default void onError(String code, String message) {
            onError(message);
        }

        default void onFailure(String message) {
        }

        /**
         * Example: onFailure("500", "timeout") → onWarning("timeout", "500") → onError("500",
         * "timeout") → onError("timeout") → onFailure("timeout"). An override anywhere on that
         * path ends the chain unless it calls the next method itself.
         */
        default void onFailure(String code, String message) {
            onWarning(message, code);
        }

        default void onWarning(String warning, String code) {
            onError(code, warning);
        }

        /**
         * Not on the failure chain, and nothing in these interfaces calls it, so it does nothing
         * unless overridden.
         */
        default void failed(String url, String result) {
        }
    }

    /**
     * The default bodies of ApiCallback, for overrides that do the default.
     */
    public static class CallbackHelper {
        /**
         * Calling this from an onWarning override would call that same override again and never
         * end.
         */
        public static void handleFailure(ApiCallback callback, String code, String message) {
            callback.onWarning(message, code);
        }

        /**
         * The code is dropped here just as in onError below; only onError(message) is called.
         */
        public static void handleError(ApiCallback callback, String code, String message) {
            callback.onError(message);
        }

        public static void onError(ApiCallback callback, String code, String message) {
            callback.onError(message);
        }
    }

    /**
     * A chat answer streamed event by event: onStreamData for each event, then onStreamFinished when the stream
     * ends or is cancelled, or onStreamFailed when it could not be read.
     */
    public interface ChatListener {
        default void onStreamData(StreamCall stream, String id, String type, String data) {
        }

        default void onStreamFinished() {
        }

        default void onStreamFailed() {
        }

        /** The typing of a streamed answer ended. */
        default void onFinish() {
            // On a StreamCallback this ends in onComplete, through that interface's
            // onStreamFinished.
            onStreamFinished();
        }
    }

    /**
     * The user's answer to a request for consent.
     */
    public interface ErrorHandler {
        default void onGranted() {
        }

        default void onAgree() {
        }

        default void onError() {
        }
    }

    public interface OnItemsClickListener extends com.fenvero.common.toast.OnItemsClickListener {
    }
}
