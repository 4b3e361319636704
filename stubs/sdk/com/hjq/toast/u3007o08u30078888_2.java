package com.hjq.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mg.ailths.BaseApplication;

/**
 * Stand-in for the Toaster library (com.github.getActivity:Toaster, not served), under the obfuscated names the
 * code calls: each call shows its text as an android.widget.Toast on the main thread, with the app's context.
 */
public final class u3007o08u30078888_2 {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Shows a text. */
    public static void O8(CharSequence text) {
        o〇0o(text, 0);
    }

    /** Shows an info text. */
    public static void Ooo0(CharSequence text) {
        o〇0o(text, 0);
    }

    /** Shows a string resource. */
    public static void o〇(int id) {
        o〇0o(BaseApplication.getAppContext().getString(id), 0);
    }

    /** Shows any object as text. */
    public static void OO888o〇(Object object) {
        o〇0o(object, 0);
    }

    /** Shows any object as text after a delay. */
    public static void o〇0o(Object object, long delayMillis) {
        handler.postDelayed(() -> Toast.makeText(BaseApplication.getAppContext(), String.valueOf(object), Toast.LENGTH_SHORT).show(), delayMillis);
    }
}
