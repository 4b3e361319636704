/*
 * Decides at launch whether the user must accept the privacy policy and user agreement, then runs
 * post-consent initialisation and moves to the main screen. initView compares the stored version
 * code with the current one. A match initialises at once; otherwise StatementActivity opens, and
 * its answer comes back as a RefreshEvent on the "refresh" RxBus tag. Acceptance stores the
 * version and runs init, while refusal records it and shows a modal dialog offering agreement or
 * exit. Delayed work goes through one Handler, whose queue is cleared on leaving.
 */
package com.mg.ailths.aiui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mg.ailths.AppConfig;
import com.mg.ailths.AppConfig2;
import com.mg.ailths.BaseApplication;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.mine.HelpActivity;
import com.mg.ailths.aiui.activity.personal.PrivacyUtil;
import com.mg.ailths.api2.SdkInitializer;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.fenvero.jni.curl.utils.CryptographicUtils;
import com.fenvero.jni.curl.utils.Misc;
import com.umeng.commonsdk.UMConfigure;

public class SplashActivity extends BaseActivity {

    /**
     * Message codes for the handler below; they must stay distinct because handleMessage switches
     * on them.
     */
    private final static int MSG_GO_MAIN = 1;
    private final static int MSG_SHOW_HELP = 2;
    private final static int MSG_SHOW_STATEMENT = 2000;
    private final static String VERSION_KEY = "version";
    /**
     * Built while the activity is constructed, so its messages, including those posted by span
     * taps and the delayed navigation, are handled on the main thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GO_MAIN:
                    goToMain();
                    break;
                case MSG_SHOW_HELP:
                    // arg1 is the type set by UrlSpan: 1 opens the user terms page and any other
                    // value opens the privacy policy page, with the URL taken from obj.
                    if (msg.arg1 == 1)
                        HelpActivity.startWithTitle(SplashActivity.this, "用户服务条款", (String) msg.obj);
                    else
                        HelpActivity.startWithTitle(SplashActivity.this, getString(R.string.app_name) + "隐私政策", (String) msg.obj);
                    break;
                case MSG_SHOW_STATEMENT:
                    showAgreementDialog();
                    break;
            }
            return false;
        }
    });

    /**
     * Runs only after consent: from initView when the stored version matches, from the dialog's
     * agree button, or from an agree_xieyi event.
     */
    private void init() {
        //记录用户已经同意
        SPUtils.put("agree_permission", true);
        BaseApplication.getInstance().initAfterAgreement();
        SdkInitializer.getInstance().init();
        initAppInfo();
    }

    /**
     * Uses the logged-in user id or else the device id, falling back to "1" if that is empty. The
     * push token also falls back to "1". MainActivity is then scheduled 1500 ms later.
     */
    private void initAppInfo() {
        AppConfig2.getInstance().loadConfig();
        PrivacyUtil.isAgreePrivacy = true;
        CryptographicUtils utils = new CryptographicUtils();
        String uid;
        if (UserManager.getInstance().isLogin()) {
            uid = UserManager.getInstance().userId;
        } else {
            uid = Utils.getDeviceId(this);
        }
        if (StringUtil.isEmpty(uid)) uid = "1";
        String sChannel = AppConfig.channel;
        String pushToken;
        if (!StringUtil.isEmpty(AppConfig2.getInstance().pushToken))
            pushToken = AppConfig2.getInstance().pushToken;
        else
            pushToken = "1";
        UserManager.getInstance();
        utils.initAppinfo(uid, sChannel, pushToken, UserManager.token, this);
        Misc.copyCertFile(this);
        handler.sendEmptyMessageDelayed(MSG_GO_MAIN, 1500);

    }

    private void openStatementActivity() {
        Intent intent = new Intent(this, StatementActivity.class);
        startActivity(intent);
    }

    private void showAgreementDialog() {
        // AlertDialog installs its own layout when first shown, so show() must come before
        // setContentView to replace it, and the findViewById calls below depend on that order.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
        dialog.show();
        // Not cancelable, so back and outside taps do nothing and the user must press agree or
        // disagree.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_statement);
        String agreementText = "感谢您使用" + getString(R.string.app_name)
                + "软件，在使用我们的软件前请您仔细阅读《隐私政策》及《用户协议》、为保证您可以正常使用本软件所有功能，请同意我们的协议。";
        TextView contentTv = dialog.findViewById(R.id.content);
        SpannableString spannableString = new SpannableString(agreementText);
        // Each match gets a clickable span 6 characters long, the length of the bracketed title.
        // The search resumes at idx + 1 so every occurrence is linked, and it stops when indexOf
        // returns -1. Type 1 marks the user agreement and type 2 the privacy policy.
        int idx = agreementText.indexOf("《用户协议》");
        while (idx != -1) {
            spannableString.setSpan(new UrlSpan(this, 1, Utils.getUserStatementUrl()), idx, idx + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            idx = agreementText.indexOf("《用户协议》", idx + 1);
        }
        idx = agreementText.indexOf("《隐私政策》");
        while (idx != -1) {
            spannableString.setSpan(new UrlSpan(this, 2, Utils.getPricacyUrl()), idx, idx + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            idx = agreementText.indexOf("《隐私政策》", idx + 1);
        }
        contentTv.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpans in the text react to taps.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.findViewById(R.id.agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //记录版本号
                SPUtils.put(VERSION_KEY, Utils.getVersionCode());
                // With the version stored first, the next launch with the same version code skips
                // the statement and calls init directly.
                init();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.disagreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the whole process, so the app cannot go on without consent.
                System.exit(0);
                dialog.dismiss();
            }
        });
    }

    private void goToMain() {
        // Drops anything still queued on the handler so nothing fires after this activity
        // finishes.
        handler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        // Registered before the statement screen can open, so the agree or refuse event it posts
        // is received here.
        RxBus.get().register(this);
        // With no stored value the default 0 is read, so a first install shows the statement
        // unless the version code is 0. An upgrade changes the code and asks again.
        int version = (int) SPUtils.get(VERSION_KEY, 0);
        if (version == Utils.getVersionCode()) {
            init();
        } else {
            openStatementActivity();
        }
    }

    private class UrlSpan extends ClickableSpan {
        private Context context;
        private String url;
        int type;

        public UrlSpan(SplashActivity context, int type, String url) {
            this.context = context;
            this.url = url;
            this.type = type;
        }

        @Override
        public void onClick(View widget) {
            // Goes through the handler rather than starting HelpActivity directly; arg1 carries
            // the type that picks the page title.
            Message message = handler.obtainMessage(MSG_SHOW_HELP);
            message.obj = url;
            message.arg1 = type;
            message.sendToTarget();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.BLUE);      //设置文字颜色
            ds.setUnderlineText(false);      //不显示下划线
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from RxBus and clears queued messages so a pending MSG_GO_MAIN cannot start
        // MainActivity after this activity is gone.
        RxBus.get().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(RefreshEvent event) {
        String tag = event.type;
        // agree_xieyi stores the version and initialises just as the dialog's agree button does.
        // refuse_xieyi reports refusal to UMConfigure, records it, and queues the agreement
        // dialog. Any other type is ignored.
        if (tag.equals("agree_xieyi")) {
            //记录版本号
            SPUtils.put(VERSION_KEY, Utils.getVersionCode());
            init();
        } else if (tag.equals("refuse_xieyi")) {
            UMConfigure.submitPolicyGrantResult(this, false);
            //记录用户拒绝
            SPUtils.put("agree_permission", false);
            handler.sendEmptyMessage(MSG_SHOW_STATEMENT);
        }
    }
}
