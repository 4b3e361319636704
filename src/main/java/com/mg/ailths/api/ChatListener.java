/*
 * Maps the stream callbacks onto the keyboard's names through default methods, so an implementer
 * overrides only what it needs. Nothing here calls onSuccess or onEvent.
 */
package com.mg.ailths.api;

import java.util.List;

import streaming.call.StreamCall;

/**
 * The keyboard's stream listener: onResponse for each event, onFinish when the stream ends, onCancel when it
 * could not be read.
 */
public interface ChatListener extends NetworkCallbacks.ChatListener {
    default void onSuccess(String word, List<String> entity, String message) {
    }

    default void onCancel() {
    }

    default void onResponse(StreamCall call, String id, String type, String message) {
    }

    @Override
    default void onFinish() {
    }

    default void onEvent(String type, String message, String data) {
    }

    @Override
    default void onStreamData(StreamCall stream, String id, String type, String data) {
        // id and type are passed on unchanged; id stays null until the server sends one.
        onResponse(stream, id, type, data);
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
