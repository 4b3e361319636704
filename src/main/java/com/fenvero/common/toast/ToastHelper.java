/*
 * Static toast helpers that forward directly to the Toaster library. The ToastApi argument is
 * never used, so any value, including null, behaves the same.
 */
package com.fenvero.common.toast;

import com.hjq.toast.Toaster;

/**
 * Toast 工具类（静态方法调用）
 */
public final class ToastHelper {
    /**
     * 显示 CharSequence 消息
     * @para msg 消息内容
     */
    public static void showText(ToastApi api, CharSequence msg) {
        Toaster.show(msg);
    }
    /**
     * 显示信息（info level）
     * @para info 信息内容
     */
    public static void showInfo(ToastApi api, CharSequence info) {
        // Info level maps to Toaster.showShort, the short-duration variant, rather than the
        // default show used by showText.
        Toaster.showShort(info);
    }
    /**
     * 显示资源 ID
     * @para resId 资源 ID
     */
    public static void showResource(ToastApi api, int resId) {
        Toaster.show(resId);
    }
    /**
     * 显示任意对象
     * @para obj 对象
     */
    public static void showObject(ToastApi api, Object obj) {
        Toaster.show(obj);
    }
    /**
     * 延迟显示
     * @para obj 对象
     * @param delayMs 延迟时间（毫秒）
     */
    public static void showDelayed(ToastApi api, Object obj, long delayMs) {
        Toaster.delayedShow(obj, delayMs);
    }
}
