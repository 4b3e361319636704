/*
 * Asks the user to accept the membership agreement. The sure button reports agreement through the
 * ErrorHandler listener and closes, the agreement text opens HelpActivity on the agreement page,
 * and the cancel icon just closes. Click handling is wired by ButterKnife.bind in onCreate.
 */
package com.mg.ailths.aiui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.mine.HelpActivity;
import com.mg.ailths.api.NetworkCallbacks.ErrorHandler;

/**
 * @desc:显示vip协议dialog
 */
public class ShowVipXieyiDialog extends Dialog {
    Context context;
    ErrorHandler listener;
    int code;

    public ShowVipXieyiDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    /**
     * Must be set before the sure button is tapped, since onViewClicked calls onAgree on it
     * without a null check.
     */
    public void setListener(ErrorHandler listener) {
        this.listener = listener;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_xieyi);
        ButterKnife.bind(this);

    }

    @OnClick({R.id.m_cancle_iv, R.id.m_xieyi_tv, R.id.m_sure_tv})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.m_sure_tv:
                listener.onAgree();
                dismiss();
                break;
            case R.id.m_xieyi_tv:
                // Casts context to Activity, so the dialog must be built with an Activity; the
                // dialog stays open while the agreement page is shown.
                HelpActivity.startWithTitle((Activity) context, "会员协议", "https://www.apps.example/newapp/default/#/pages/agreement/agreement?app=AI聊天话术&abb=示例&c=示例工作室&type=xz");
                break;
            case R.id.m_cancle_iv:
                dismiss();
                break;
        }
    }

}
