/*
 * Shows the recording panel from record_dialog as a full-width dialog pinned to the bottom of the
 * screen. It also acts as a MessageView, forwarding toast and delayed-message calls to
 * AdapterActionsHelper with itself as the target.
 */
package com.mg.ailths.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.mg.ailths.R;
import com.mg.ailths.api.NetworkCallbacks.OnItemsClickListener;
import com.mg.ailths.action.AdapterActionsHelper;
import com.mg.ailths.action.MessageView;

/**
 * @desc:录音dialog
 */
public class RecordDialog extends Dialog implements View.OnClickListener, MessageView {
    Context context;
    OnItemsClickListener listener;
    public RecordDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    public void setListener(OnItemsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_dialog);
        Window window = getWindow();
        // Window settings apply only when a window exists: full width, height wrapping content,
        // bottom gravity, and DialogStyle used as the animation style.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.DialogStyle);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void showToast(CharSequence text) {
        // Passes this dialog as the MessageView, so the helper shows the toast on its behalf; the
        // three methods below delegate the same way.
        AdapterActionsHelper.showToast(this, text);
    }

    @Override
    public void showToastRes(int resourceId) {
        AdapterActionsHelper.showToastRes(this, resourceId);
    }

    @Override
    public void postDelayedMessage(Object message, long delay) {
        AdapterActionsHelper.postDelayedMessage(this, message, delay);
    }

    @Override
    public void removeMessages(Object message) {
        AdapterActionsHelper.removeMessages(this, message);
    }
}
