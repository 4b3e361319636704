package com.qiyukf.unicorn.ui.evaluate.rating;

/**
 * Stand-in for the Qiyu SDK's result of sending an evaluation (SDK not served).
 */
public interface OnCustomerEvaluationCallback {
    void onSuccess();

    void onFailed(int code, String message);
}
