package com.qiyukf.unicorn.ui.evaluate.rating;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import java.util.ArrayList;

/**
 * Stand-in for the Qiyu SDK's evaluation dialog (SDK not served): five stars, a remark and a submit button.
 * Cancelling tells the listener; submitting hands it the stars and the remark.
 */
public class EvaluationDialog extends Dialog {
    final RatingBar ratingBar;
    final EditText remarkEt;
    final Button submitBtn;
    private OnEvaluationRatingListener listener;

    public EvaluationDialog(Context context, String sessionId, int scene) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        remarkEt = new EditText(context);
        remarkEt.setHint("说说您的评价");
        submitBtn = new Button(context);
        submitBtn.setText("提交");
        submitBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSubmit((int) ratingBar.getRating(), new ArrayList<String>(), remarkEt.getText().toString(), 0);
            }
        });
        layout.addView(ratingBar);
        layout.addView(remarkEt);
        layout.addView(submitBtn);
        setContentView(layout);
        setTitle("评价");
        setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    public void setOnEvaluationListener(OnEvaluationRatingListener listener) {
        this.listener = listener;
    }

    public void setSubmitEnabled(boolean enabled) {
        submitBtn.setEnabled(enabled);
    }

    public void setSubmitting(boolean submitting) {
        submitBtn.setText(submitting ? "提交中…" : "提交");
    }
}
