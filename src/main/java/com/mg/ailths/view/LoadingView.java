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
    default void attachActivity(Activity activity) {
        ViewUtils.Oo0(this, activity);
    }

    default void adjustViewForStatusBar(View view) {
        ViewUtils.Oo0〇8(this, view);
    }

    default void focusView(View view) {
        ViewUtils.Oo(this, view);
    }

    default void hideKeyboard(View view) {
        ViewUtils.〇0〇oO08(this, view);
    }

    default boolean shouldHideKeyboard(View view, MotionEvent event) {
        return ViewUtils.o8〇0〇(this, view, event);
    }
}
