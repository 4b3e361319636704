package com.qiyukf.unicorn.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Qiyu SDK's fragment helper (SDK not served).
 */
public final class FragmentHelper {

    /** Hides the soft keyboard shown for the fragment's views. */
    public static void hideSoftInput(Fragment fragment) {
        if (fragment.getView() != null) {
            InputMethodManager imm = (InputMethodManager) fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.getView().getWindowToken(), 0);
        }
    }
}
