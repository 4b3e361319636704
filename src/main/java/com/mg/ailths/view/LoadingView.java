/*
 * A screen contract whose only abstract member is hideLoading. The keyboard methods are default
 * implementations that forward to ViewUtils, passing the screen itself as the first argument, so
 * an implementer writes only hideLoading.
 */
package com.mg.ailths.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.mg.ailths.helper.ViewUtils;

/**
 * A screen with a loading indicator and a soft keyboard to manage.
 */
public interface LoadingView {

    void hideLoading();

    /** Hides the keyboard of the activity. */
    default void hideKeyboard(Activity activity) {
        ViewUtils.hideKeyboard(this, activity);
    }

    default void toggleSoftInput(View view) {
        ViewUtils.toggleSoftInput(this, view);
    }

    default void showKeyboard(View view) {
        ViewUtils.showKeyboard(this, view);
    }

    default void hideKeyboard(View view) {
        ViewUtils.hideKeyboard(this, view);
    }

    default boolean shouldHideKeyboard(View view, MotionEvent event) {
        return ViewUtils.shouldHideKeyboard(this, view, event);
    }
}
