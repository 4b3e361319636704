/*
 * Toast mixin: the ToastApi overrides call ToastHelper directly with this as the host. The other
 * names go through AdapterActionsHelper, which ends in the same four ToastHelper methods. Java
 * overload resolution picks the path, so a String argument goes to the CharSequence overload, an
 * int goes to the resource overload, and anything else goes to the Object overload.
 */
package com.mg.ailths.action;

import com.fenvero.common.toast.ToastApi;
import com.fenvero.common.toast.ToastHelper;

/**
 * Toasts for any class: the ToastApi of the app. Every name the classes use is here; the bodies
 * are in AdapterActionsHelper.
 */
public interface MessageView extends ToastApi {

    @Override
    default void showText(CharSequence msg) {
        ToastHelper.showText(this, msg);
    }

    @Override
    default void showInfo(CharSequence info) {
        ToastHelper.showInfo(this, info);
    }

    @Override
    default void showResource(int resId) {
        ToastHelper.showResource(this, resId);
    }

    @Override
    default void showObject(Object obj) {
        ToastHelper.showObject(this, obj);
    }

    /**
     * Shows the object after delayMs milliseconds instead of right away.
     */
    @Override
    default void showDelayed(Object obj, long delayMs) {
        ToastHelper.showDelayed(this, obj, delayMs);
    }

    default void toast(CharSequence text) {
        AdapterActionsHelper.toast(this, text);
    }

    default void toast(int id) {
        AdapterActionsHelper.toast(this, id);
    }

    /**
     * A String passed here still ends up in toast(CharSequence), because that overload is more
     * specific.
     */
    default void toast(Object object) {
        AdapterActionsHelper.toast(this, object);
    }

    default void toast(Object object, long delay) {
        AdapterActionsHelper.toast(this, object, delay);
    }

    default void showToast(CharSequence text) {
        AdapterActionsHelper.showToast(this, text);
    }

    /**
     * A String is a CharSequence, so this shows the text as is.
     */
    default void showMessage(String text) {
        AdapterActionsHelper.showToast(this, text);
    }

    /**
     * The int is treated as a string resource id, not as a number to print.
     */
    default void showToastRes(int id) {
        AdapterActionsHelper.showToastRes(this, id);
    }

    default void showToastResId(int id) {
        AdapterActionsHelper.showToastResId(this, id);
    }

    default void postDelayedMessage(Object message, long delay) {
        AdapterActionsHelper.postDelayedMessage(this, message, delay);
    }

    default void sendDelayed(Object message, long delay) {
        AdapterActionsHelper.sendDelayed(this, message, delay);
    }

    /**
     * Shows the message as a toast; it does not cancel an earlier delayed one.
     */
    default void removeMessages(Object message) {
        AdapterActionsHelper.removeMessages(this, message);
    }

    default void send(Object message) {
        AdapterActionsHelper.send(this, message);
    }
}
