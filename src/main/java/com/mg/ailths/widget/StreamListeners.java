/*
 * Static helpers that take a StreamEditText listener; their bodies are empty.
 */
package com.mg.ailths.widget;

public final class StreamListeners {

    public static void notifyFinished(StreamEditText.StreamListener listener) {
    }

    public static void notifyCleared(StreamEditText.StreamListener listener) {
    }
}
