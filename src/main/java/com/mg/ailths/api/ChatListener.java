package com.mg.ailths.api;

import java.util.List;

import streaming.call.StreamCall;
import u3007u3007.o88o0ou30070.u30070u3007oO08;

/**
 * The keyboard's stream listener: onResponse for each event, onFinish when the stream ends, onCancel when it
 * could not be read.
 */
public interface ChatListener extends NetworkCallbacks.ChatListener {
    default void onSuccess(String word, List<String> entity, String message) {
    }

    default void onCancel() {
    }

    /** The call is the chat client's stream, which is also a StreamCall. */
    default void onResponse(StreamCall call, String id, String type, String message) {
    }

    @Override
    default void onFinish() {
    }

    default void onEvent(String type, String message, String data) {
    }

    @Override
    default void onStreamData(u30070u3007oO08 stream, String id, String type, String data) {
        onResponse((StreamCall) stream, id, type, data);
    }

    @Override
    default void onStreamFinished() {
        onFinish();
    }

    @Override
    default void onStreamFailed() {
        onCancel();
    }
}
