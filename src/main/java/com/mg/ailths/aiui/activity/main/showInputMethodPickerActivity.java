/*
 * A window with no layout of its own whose only work happens on its first focus gain.
 */
package com.mg.ailths.aiui.activity.main;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Started from the floating keyboard icon: shows the system input method picker and finishes.
 * The picker is asked for once the window has focus, since the system shows it only to the focused app.
 */
public class showInputMethodPickerActivity extends Activity {
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
            // Finishing in the same callback means the picker is requested once per launch, and a
            // later focus gain cannot reopen it.
            finish();
        }
    }
}
