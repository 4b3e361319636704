/*
 * Request callback reporting success text, an error message, or named progress updates.
 */
package com.fenvero.common.toast;

public interface RequestCallback {
    void onSuccess(String result);
    void onError(String errorMsg);
    void onProgress(String syncTask, String progress);
}
