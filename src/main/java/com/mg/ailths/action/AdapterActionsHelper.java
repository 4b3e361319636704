/*
 * Static helpers behind MessageView's default methods. Every overload ends in one of ToastHelper's
 * four show methods, chosen by argument type, and the other names just call toast.
 */
package com.mg.ailths.action;

import com.fenvero.common.toast.ToastHelper;

/**
 * The bodies of MessageView: a text, a string resource or any object (its text) is toasted now or
 * after a delay. The names differ by class; each group does the same.
 */
public class AdapterActionsHelper {

    public static void toast(MessageView view, CharSequence text) {
        ToastHelper.showText(view, text);
    }

    public static void toast(MessageView view, int id) {
        ToastHelper.showResource(view, id);
    }

    /**
     * The Object overload is what runs when the argument is neither a CharSequence nor an int.
     */
    public static void toast(MessageView view, Object object) {
        ToastHelper.showObject(view, object);
    }

    public static void toast(MessageView view, Object object, long delay) {
        ToastHelper.showDelayed(view, object, delay);
    }

    public static void showToast(MessageView view, CharSequence text) {
        toast(view, text);
    }

    public static void showToastRes(MessageView view, int id) {
        toast(view, id);
    }

    public static void showToastResId(MessageView view, int id) {
        toast(view, id);
    }

    public static void postDelayedMessage(MessageView view, Object message, long delay) {
        toast(view, message, delay);
    }

    public static void sendDelayed(MessageView view, Object message, long delay) {
        toast(view, message, delay);
    }

    /**
     * Despite the name, it shows the object as a toast, exactly like send; nothing is removed.
     */
    public static void removeMessages(MessageView view, Object message) {
        toast(view, message);
    }

    public static void send(MessageView view, Object message) {
        toast(view, message);
    }
}
