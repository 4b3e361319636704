package com.qiyukf.unicorn.api.evaluation;

import android.content.Context;

import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry;

/**
 * Stand-in for the Qiyu SDK's evaluation API (SDK not served): the app's own evaluation page, if it sets one.
 */
public final class EvaluationApi {
    private static final EvaluationApi instance = new EvaluationApi();
    private OnEvaluationEventListener listener;

    public interface OnEvaluationEventListener {
        void onEvaluationMessageClick(EvaluationOpenEntry entry, Context context);
    }

    public static EvaluationApi getInstance() {
        return instance;
    }

    public OnEvaluationEventListener getOnEvaluationEventListener() {
        return listener;
    }

    public void setOnEvaluationEventListener(OnEvaluationEventListener listener) {
        this.listener = listener;
    }
}
