package com.qiyukf.unicorn.ui.evaluate.rating;

import java.util.List;

/**
 * Stand-in for the Qiyu SDK's evaluation dialog listener (SDK not served).
 */
public interface OnEvaluationRatingListener {
    void onCancel();

    void onSubmit(int score, List tagList, String remark, int resolveState);
}
