/*
 * Shows one of two notices chosen by noticeType. Type 1 shows a platform rules notice with a
 * confirm button, and any other type shows an account violation warning with a contact-support
 * button. setNoticeType and setViolationCount must be called before the dialog is first shown,
 * because onCreate reads them once. Clicks on the confirm area and on the close icon both go to
 * onClick.
 */
package com.mg.ailths.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mg.ailths.R;
import com.mg.ailths.api2.RemoteConfig;
import com.mg.ailths.utils.Utils;

public class NoticeDialog extends Dialog implements View.OnClickListener{
    Context context;
    ImageView closeIcon;
    ImageView speakIcon;
    ImageView noticeIcon;
    TextView tipText;
    TextView sureText;
    LinearLayout sureLayout;
    public NoticeDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    /**
     * noticeType 1 selects the rules layout and every other value selects the violation layout;
     * violationCount is read only for the violation layout.
     */
    int noticeType;
    int violationCount;

    public void setViolationCount(int violationCount) {
        this.violationCount = violationCount;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_sure_ll:
                // Only type 2 opens customer service before dismissing; type 1 and any other type
                // just close.
                if (noticeType==2) {//违规提醒
                    //打开客服
                    Utils.goService(0, context);

                }
                dismiss();
                break;
            case R.id.m_close_iv:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice);
        closeIcon = findViewById(R.id.m_close_iv);
        speakIcon = findViewById(R.id.m_speak_iv);
        noticeIcon = findViewById(R.id.m_notice_iv);
        tipText = findViewById(R.id.m_tip_tv);
        sureText = findViewById(R.id.m_sure_tv);
        sureLayout = findViewById(R.id.m_sure_ll);
        if (noticeType==1) {
            speakIcon.setVisibility(View.GONE);
            noticeIcon.setImageResource(R.mipmap.icon_notice);
            tipText.setText("本平台始终拥护中国共产党的领导，坚持一个中国原则，坚决抵制任何反动言论，立志建设一个美好的网络环境，您如果在使用中出现不合规发言，平台将在提醒后采取强制封号措施，为了您能正常使用本平台对话，请您在使用中理智文明发言。");
            sureText.setText("确定");
        }else {
            speakIcon.setVisibility(View.VISIBLE);
            noticeIcon.setImageResource(R.mipmap.icon_speak_tip);
            // Compares against the ban threshold from RemoteConfig. With a threshold of 3, a count
            // of 2 shows the warning naming 3 violations, while a count of 3 or more asks the user
            // to contact support to lift the ban.
            if (violationCount< RemoteConfig.getInstance().getBanNum()) {
                tipText.setText("您的账号存在违规，请注意违规"+ RemoteConfig.getInstance().getBanNum()+"次后账号即将封禁。");
            }else {
                tipText.setText("您的账号存在违规，请联系客服解封");
            }
            sureText.setText("联系客服");
        }
        sureLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

    }
}
