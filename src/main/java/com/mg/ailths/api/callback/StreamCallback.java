package com.mg.ailths.api.callback;

import com.mg.ailths.api.NetworkCallbacks;

import java.util.List;

import u3007u3007.o88o0ou30070.u30070u3007oO08;

/**
 * The chat screen's stream listener: onEvent for each event, onComplete when the stream ends, onFailure when it
 * could not be read.
 */
public interface StreamCallback extends NetworkCallbacks.ChatListener {
    default void onEvent(u30070u3007oO08 call, String id, String type, String data) {
    }

    default void onComplete() {
    }

    default void onFailure() {
    }

    default void onResult(String text, List<String> words, String json) {
    }

    @Override
    default void onStreamData(u30070u3007oO08 stream, String id, String type, String data) {
        onEvent(stream, id, type, data);
    }

    @Override
    default void onStreamFinished() {
        onComplete();
    }

    @Override
    default void onStreamFailed() {
        onFailure();
    }
}
