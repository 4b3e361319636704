package com.mg.ailths.contract;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Voice input that fills a text field: the recognised text, and the keyboard actions around it.
 */
public interface InputHelper {

    void showSpeechText(String text);

    default boolean onVoiceTouch(View view, MotionEvent event) {
        return ViewUtils.onVoiceTouch(this, view, event);
    }

    default void onAttachActivity(Activity activity) {
        ViewUtils.onAttachActivity(this, activity);
    }

    default void onBindVoiceView(View view) {
        ViewUtils.onBindVoiceView(this, view);
    }

    default void onUnbindVoiceView(View view) {
        ViewUtils.onUnbindVoiceView(this, view);
    }

    default void onReleaseVoiceView(View view) {
        ViewUtils.onReleaseVoiceView(this, view);
    }
}
