package com.mg.ailths.contract;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.mg.ailths.helper.ViewUtils;

/**
 * Voice input that fills a text field: the recognised text, and the keyboard actions around it.
 */
public interface InputHelper {

    void showSpeechText(String text);

    default boolean shouldHideKeyboard(View view, MotionEvent event) {
        return ViewUtils.shouldHideKeyboard(this, view, event);
    }

    default void hideKeyboard(Activity activity) {
        ViewUtils.hideKeyboard(this, activity);
    }

    default void hideKeyboard(View view) {
        ViewUtils.hideKeyboard(this, view);
    }

    default void showKeyboard(View view) {
        ViewUtils.showKeyboard(this, view);
    }

    default void toggleSoftInput(View view) {
        ViewUtils.toggleSoftInput(this, view);
    }
}
