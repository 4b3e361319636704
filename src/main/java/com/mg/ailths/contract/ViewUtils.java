package com.mg.ailths.contract;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * The soft keyboard actions of helper.ViewUtils under InputHelper's names.
 */
public class ViewUtils extends com.mg.ailths.helper.ViewUtils {

    public static void onAttachActivity(Object host, Activity activity) {
        Oo0(host, activity);
    }

    public static void onBindVoiceView(Object host, View view) {
        〇0〇oO08(host, view);
    }

    public static void onUnbindVoiceView(Object host, View view) {
        Oo(host, view);
    }

    public static void onReleaseVoiceView(Object host, View view) {
        Oo0〇8(host, view);
    }

    public static boolean onVoiceTouch(Object host, View view, MotionEvent event) {
        return o8〇0〇(host, view, event);
    }
}
