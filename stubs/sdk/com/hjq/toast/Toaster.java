package com.hjq.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mg.ailths.BaseApplication;

/**
 * Stand-in for the Toaster library (com.github.getActivity:Toaster, not served): each call shows its text as
 * an android.widget.Toast on the main thread, with the app's context.
 */
public final class Toaster {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Shows a text. */
    public static void show(CharSequence text) {
        delayedShow(text, 0);
    }

    /** Shows a short text. */
    public static void showShort(CharSequence text) {
        delayedShow(text, 0);
    }

    /** Shows a string resource. */
    public static void show(int id) {
        delayedShow(BaseApplication.getAppContext().getString(id), 0);
    }

    /** Shows any object as text. */
    public static void show(Object object) {
        delayedShow(object, 0);
    }

    /** Shows any object as text after a delay. */
    public static void delayedShow(Object object, long delayMillis) {
        // Works without Toaster.init; the library throws an IllegalStateException when a toast is
        // shown before init.
        handler.postDelayed(() -> Toast.makeText(BaseApplication.getAppContext(), String.valueOf(object), Toast.LENGTH_SHORT).show(), delayMillis);
    }
}
