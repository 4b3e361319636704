package com.qiyukf.unicorn.util;

import android.view.View;

/**
 * Stand-in for the Qiyu SDK's view helper (SDK not served).
 */
public final class ViewUtils {

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
