package com.fenvero.common.toast;

/**
 * 请求回调的默认空实现
 */
public final class CallbackHelper {
    /** 错误回调的默认实现（不做任何处理） */
    public static void notifyError(RequestCallback cb, String msg) {
    }
    /** 进度回调的默认实现（不做任何处理） */
    public static void notifyProgress(RequestCallback cb, String task, String data) {
    }
}
