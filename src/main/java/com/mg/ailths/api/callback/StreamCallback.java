/*
 * Adapts ChatListener's stream events to the chat screen's method names. Each ChatListener default
 * forwards to the matching method here, so an implementation only needs to override onEvent,
 * onComplete and onFailure.
 */
package com.mg.ailths.api.callback;

import com.mg.ailths.api.NetworkCallbacks;

import java.util.List;

import streaming.call.StreamCall;

/**
 * The chat screen's stream listener: onEvent for each event, onComplete when the stream ends, onFailure when it
 * could not be read.
 */
public interface StreamCallback extends NetworkCallbacks.ChatListener {
    default void onEvent(StreamCall call, String id, String type, String data) {
    }

    default void onComplete() {
    }

    default void onFailure() {
    }

    /**
     * No default here forwards to onResult, so it runs only when called by name.
     */
    default void onResult(String text, List<String> words, String json) {
    }

    @Override
    default void onStreamData(StreamCall stream, String id, String type, String data) {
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
