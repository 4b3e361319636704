/*
 * Shows the consent screen that lists the permissions the app uses and links to the privacy policy
 * and user agreement pages. The short notice and the permission text both carry clickable,
 * coloured spans that open HelpActivity with the matching URL. The user's answer is not returned
 * directly. Confirm, cancel and the back key each post a RefreshEvent on the "refresh" RxBus tag
 * and then finish, leaving SplashActivity to act on it.
 */
package com.mg.ailths.aiui.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.mine.HelpActivity;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.utils.Utils;

public class StatementActivity extends BaseActivity implements View.OnClickListener {
    TextView nameText, xieyiText, cancelText, sureText, contentText;

    /**
     * One span instance serves both the notice and the last permission line, so both open the same
     * privacy page.
     */
    ClickableSpan privacyPolicySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            //进入隐私条款界面
            HelpActivity.startWithTitle(StatementActivity.this, getString(R.string.app_name) + "隐私政策", Utils.getPricacyUrl());
        }
    };

    ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            //进入用户协议界面
            HelpActivity.startWithTitle(StatementActivity.this, "用户服务条款", Utils.getUserStatementUrl());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statement;
    }

    @Override
    protected void initView() {
        nameText = findViewById(R.id.m_name_tv);
        xieyiText = findViewById(R.id.m_xieyi_tv);
        cancelText = findViewById(R.id.m_cancle_tv);
        sureText = findViewById(R.id.m_sure_tv);
        contentText = findViewById(R.id.m_content_tv);
        nameText.setText("感谢您使用" + getString(R.string.app_name));
        String privacyInfoStr = "您可通过阅读完整的《隐私政策》及《用户协议》了解详情。";
        SpannableStringBuilder privacyInfoSpans = new SpannableStringBuilder(privacyInfoStr);
        // A separate ForegroundColorSpan is made for each range, because setting one span object
        // again on the same text moves it instead of adding a second range.
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(Color.parseColor("#FF3661"));
        // Offsets 9–15 cover "《隐私政策》" and 16–22 cover "《用户协议》" in privacyInfoStr. The string and
        // these numbers must change together.
        privacyInfoSpans.setSpan(privacyPolicySpan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置点击事件
        privacyInfoSpans.setSpan(privacyColorSpan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置为隐私政策颜色
        ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(Color.parseColor("#FF3661"));
        privacyInfoSpans.setSpan(userAgreementSpan, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置点击事件
        privacyInfoSpans.setSpan(agreementColorSpan, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置为用户服务条款颜色
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not respond to
        // taps.
        xieyiText.setMovementMethod(LinkMovementMethod.getInstance());
        xieyiText.setText(privacyInfoSpans);
        String contentStr = "     1.存储-用于缓存发音人、作品、示例等数据，获取本地音频相关信息用于添加作品背景音乐。\n    2.设备信息-用于获取IP地址、Wi-Fi、MAC地址、国际移动设备识别码(IMEI)、国际移动用户识别码(IMSI)、唯一设备识别码（Android ID/IDFA/OPENUDID/GUID/ICCID）、设备序列号（MEID）、产品序列号（SN码）、SIM卡信息等设备识别符以判断用户身份、用于帮助app统计线上崩溃和机型信息。\n    3.相机-用于作品导出到电脑/U盘，及拍照朗读等功能。\n    4.获取手机软件安装列表-使用第三方登录或进行作品分享，支付时，需识别是否安装相应软件，以调起该软件进行登录授权、分享、支付。\n    5.其它权限请查看隐私政策详情。";
        SpannableStringBuilder contentSpans = new SpannableStringBuilder(contentStr);
        ForegroundColorSpan contentPrivacyColorSpan = new ForegroundColorSpan(Color.parseColor("#FF3661"));
        // The range is counted back from the end. The last seven characters are 隐私政策详情。, and
        // length - 7 to length - 3 covers the four characters 隐私政策. Any edit to the end of
        // contentStr shifts this range.
        contentSpans.setSpan(privacyPolicySpan, contentStr.length() - 7, contentStr.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置点击事件
        contentSpans.setSpan(contentPrivacyColorSpan, contentStr.length() - 7, contentStr.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置为隐私政策颜色
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(contentSpans);
        sureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Leaving with back counts as refusal, the same as the cancel button, so SplashActivity
        // then shows its agreement dialog.
        RxBus.get().post("refresh", new RefreshEvent("refuse_xieyi"));
        finish();
    }

    @Override
    public void onClick(View view) {
        // Both buttons finish after posting; only the event type tells SplashActivity which one
        // was pressed.
        switch (view.getId()) {
            case R.id.m_cancle_tv:
                RxBus.get().post("refresh", new RefreshEvent("refuse_xieyi"));
                finish();
                break;
            case R.id.m_sure_tv:
                RxBus.get().post("refresh", new RefreshEvent("agree_xieyi"));
                finish();
                break;
        }
    }
}
