/*
 * Shows a pre-login screen whose main path is WeChat sign-in. After privacy consent, a click on
 * the WeChat button asks UMShareAPI for the user's platform profile. authListener turns that
 * profile into a ParamsInfos, and LoginManager logs in with it, reporting back through onSuccess
 * or onError. Those callbacks post to handler, which shows a failure toast when needed and
 * finishes the activity. The screen also finishes on an auth error or cancel, on a refresh event
 * signalling login done, and when the user leaves for the other login screen.
 */
package com.mg.ailths.aiui.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.dialog.ConfirmDialog2;
import com.mg.ailths.aiui.dialog.DialogHelper;
import com.mg.ailths.api2.LoginManager;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.network.bean.ParamsInfos;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class PreLoginActivity extends BaseActivity implements View.OnClickListener, LoginManager.LoginCallback {

    /**
     * Privacy consent state. It starts false on each new instance, so consent is asked again
     * whenever the screen is recreated.
     */
    boolean agreed = false;
    ImageView choiceIv;
    UMShareAPI shareApi;

    public static void start(Activity cxt) {
        // Exceptions from startActivity, such as an unresolvable intent, are caught and only
        // logged.
        try {
            cxt.startActivity(new Intent(cxt, PreLoginActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Passes this activity as the callback, so the result arrives in onSuccess or onError.
     */
    private void loginWithInfos(ParamsInfos userObj) {
        LoginManager.getInstance(this).loginWithPassword(userObj, this);
    }

    @Override
    public void onError(String errMsg) {
        // Message what 1 carries the error text to handler. The activity is also finished here
        // directly, without waiting for the message.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = errMsg;
        handler.sendMessage(msg);
        finish();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String error = (String) msg.obj;
                Toast.makeText(PreLoginActivity.this, "登录失败，请稍候重试:" + error, Toast.LENGTH_SHORT).show();
            }

            finish();

        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_prelogin;
    }

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected void initView() {
        // Registering lets onRefresh receive refresh events; onDestroy undoes it.
        RxBus.get().register(this);
        findViewById(R.id.exitBtn).setOnClickListener(this);
        findViewById(R.id.sign_weixin_btn).setOnClickListener(this);
        findViewById(R.id.sign_other_btn).setOnClickListener(this);
        findViewById(R.id.user_statement).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
        choiceIv = findViewById(R.id.m_choice_iv);
        choiceIv.setOnClickListener(this);
        // UMShareAPI instance used for the WeChat profile request in onClick.
        shareApi = UMShareAPI.get(this);
        Utils.UMInit(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exitBtn:
                // Tells subscribers of the refresh tag to reload user info before closing. The
                // exit animation is set after finish so it replaces the default close transition.
                RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                finish();
                overridePendingTransition(R.anim.exportclose, 0);
                break;
            case R.id.sign_weixin_btn:
                // Without consent, the privacy dialog is shown first. Its confirm button records
                // consent, updates the checkbox, and starts the same WeChat request as the else
                // branch.
                if (!agreed) {
                    DialogHelper.showPrivacyDialog(this, new ConfirmDialog2.ClickListener() {
                        @Override
                        public void onClick(ConfirmDialog2 dialog2, View view) {
                            agreed = true;
                            choiceIv.setImageResource(R.mipmap.icon_choice_blue);
                            shareApi.getPlatformInfo(PreLoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                            showLoading("登录中...");
                        }
                    });
                } else {
                    shareApi.getPlatformInfo(PreLoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                    showLoading("登录中...");

                }
                break;
            case R.id.sign_other_btn:
                // The alternative login screen replaces this one rather than stacking on top of
                // it.
                startActivity(new Intent(PreLoginActivity.this, LoginActivity.class));
                finish();
                break;
            case R.id.user_statement:
                HelpActivity.startWithTitle(this, "用户服务条款", Utils.getUserStatementUrl());
                break;
            case R.id.privacy:
                HelpActivity.startWithTitle(this, getString(R.string.app_name) + "隐私政策", Utils.getPricacyUrl());
                break;
            case R.id.m_choice_iv:
                // Toggles consent and keeps the checkbox image matching agreed.
                if (agreed) {
                    agreed = false;
                    choiceIv.setImageResource(R.mipmap.icon_unchoose);
                } else {
                    agreed = true;
                    choiceIv.setImageResource(R.mipmap.icon_choice_blue);
                }
                break;
        }
    }

    UMAuthListener authListener = new UMAuthListener() {

        /**
         * 授权开始的回调
         *
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * 授权成功的回调
         *
         * @param platform 平台名称
         * @param action   行为序号，开发者用不上
         * @param data     用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only WeChat results are handled, detected by the platform name containing wx; other
            // platforms complete with no action.
            if (platform.getName().contains("wx")) {
                ParamsInfos userObj = new ParamsInfos();
                userObj.authtype = "weixin";
                userObj.authname = data.get("name");
                // The password is derived from the WeChat unionid, which also fills authunionid.
                userObj.authpassword = data.get("unionid") + "mige";
                userObj.authunionid = data.get("unionid");
                userObj.name = data.get("name");
                // Gender becomes m when it equals 男 (male); any other value becomes f.
                userObj.sex = data.get("gender").equals("男") ? "m" : "f";
                userObj.qq = "";
                userObj.telephone = "";
                userObj.weixin = "";
                userObj.email = "";
                userObj.photo = data.get("iconurl");
                loginWithInfos(userObj);
            }


        }

        /**
         * 授权失败的回调
         *
         * @param platform 平台名称
         * @param action   行为序号，开发者用不上
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // A not-installed message gets a hint to install WeChat. Every auth error then closes
            // the screen.
            String errMsg = t.getMessage();
            if (errMsg.contains("没有安装应用")) {
                ToastUtils.show(PreLoginActivity.this, "请先安装微信！");
            }
            finish();
        }

        /**
         * 授权取消的回调
         *
         * @param platform 平台名称
         * @param action   行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            finish();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading indicator left from showLoading so it does not outlive the
        // activity.
        hideLoading();
        RxBus.get().unregister(this);
    }

    @Override
    public void onSuccess() {
        // Message what 0 makes handler finish without a toast. The delayed runnable also finishes
        // after 2000 ms.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
        postDelayedRunnable(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("refresh")
    })
    public void onRefresh(RefreshEvent event) {
        String type = event.type;
        // Only these two types close the screen. Other refresh types, such as the userinfo event
        // posted by the exit button, are ignored here.
        if (type.equals("login_complete") || "hide_logining".equals(type)) {
            finish();
        }
    }
}
