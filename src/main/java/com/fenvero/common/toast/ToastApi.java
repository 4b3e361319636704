package com.fenvero.common.toast;

import androidx.annotation.StringRes;

/**
 * 通用 Toast API 接口
 */
public interface ToastApi {
    /**
     * 显示 CharSequence 消息
     * @param msg 消息内容
     */
    void showText(CharSequence msg);
    /**
     * 显示信息（info level）
     * @param info 信息内容
     */
    void showInfo(CharSequence info);
    /**
     * 显示资源 ID
     * @param resId 资源 ID
     */
    void showResource(@StringRes int resId);
    /**
     * 显示任意对象
     * @param obj 对象
     */
    void showObject(Object obj);
    /**
     * 延迟显示
     * @param obj 对象
     * @param delayMs 延迟时间（毫秒）
     */
    void showDelayed(Object obj, long delayMs);
}
