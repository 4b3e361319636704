package com.qiyukf.unicorn.api.event;

/**
 * Stand-in for the Qiyu SDK's event callback (SDK not served): the app reports a handled event.
 */
public interface EventCallback<T> {
    void onProcessEventSuccess(T entry);
}
