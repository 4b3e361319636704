package com.mg.ailths.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The soft keyboard actions of LoadingView. The host is the class asking.
 */
public class ViewUtils {

    /**
     * Hides the keyboard of the activity's focused view.
     */
    public static void hideKeyboard(Object host, Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideKeyboard(host, focus);
        }
    }

    /**
     * Shows the keyboard when it is hidden and hides it when it is shown.
     */
    public static void toggleSoftInput(Object host, View view) {
        inputMethodManager(view).toggleSoftInput(0, 0);
    }

    /**
     * Focuses the view and shows the keyboard for it.
     */
    public static void showKeyboard(Object host, View view) {
        view.requestFocus();
        inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard of the view's window.
     */
    public static void hideKeyboard(Object host, View view) {
        inputMethodManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True when the focused view is a text field and the touch falls outside it, so the keyboard
     * should go.
     */
    public static boolean shouldHideKeyboard(Object host, View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            return false;
        }
        Rect bounds = new Rect();
        v.getGlobalVisibleRect(bounds);
        return !bounds.contains((int) event.getRawX(), (int) event.getRawY());
    }

    private static InputMethodManager inputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
