/*
 * Runs the login screen, offering SMS-code login, carrier one-key login, QQ, Xiaomi and a jump to
 * another login screen. Every path ends in a LoginManager call with this activity as its
 * LoginCallback. Its onSuccess and onError post messages to the main-thread handler, which closes
 * the loading UI and finishes the activity. Network and SDK callbacks reach the UI through the
 * handler or runOnUiThread, not by touching views directly. The agreement flag isAgreed gates most
 * login paths. initView must run before one-key login, because it creates the token listener that
 * startOneKeyLogin reuses.
 */
package com.mg.ailths.aiui.activity.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.mg.ailths.AppConfig;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.dialog.ConfirmDialog2;
import com.mg.ailths.aiui.dialog.DialogHelper;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.SmsCodeSender;
import com.mg.ailths.api.ApiCallback;
import com.mg.ailths.api.CallbackHelper;
import com.mg.ailths.api2.LoginManager;
import com.mg.ailths.api2.ThreadPool;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.network.bean.ParamsInfos;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.util.NumberUtils;
import com.mg.baseutils.util.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnLoginProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as both the LoginManager callback for server logins and the Xiaomi SDK listener, so results
 * from every login path come back to this instance.
 */
public class MobileLoginActivity extends BaseActivity implements LoginManager.LoginCallback, OnLoginProcessListener {

    UMShareAPI shareApi;
    @BindView(R.id.m_choice_iv)
    ImageView mChoiceIv;
    @BindView(R.id.m_phone_et)
    EditText mPhoneEt;
    @BindView(R.id.m_code_et)
    EditText mCodeEt;
    @BindView(R.id.m_code_tv)
    TextView mCodeTv;
    /**
     * Starts false on every launch, so the agreement must be given again before SMS, QQ, Xiaomi or
     * one-key login can proceed.
     */
    boolean isAgreed = false;
    String phoneNumber;
    /**
     * Holds the code that the send callback returned. A login with a number other than
     * NumberUtils.getLastPhone() is accepted only if the typed code and number match verifyCode
     * and verifyPhone.
     */
    String verifyCode;
    /**
     * Holds the number the last successful code was sent to, so that code cannot be used with a
     * different number typed later.
     */
    String verifyPhone;
    String inputCode;

    private ProgressDialog loadingDialog;

    /**
     * Holds the seconds left before the code button is enabled again. It counts down from
     * totalCountdown and is reset to it when the countdown ends.
     */
    private int countdown;

    private final int totalCountdown = 60; // 验证码倒计时时间（秒）
    private PhoneNumberAuthHelper authHelper;
    private TokenResultListener tokenListener;

    MiAccountInfo miAccountInfo;

    /**
     * Created without an explicit Looper, so it binds to the thread that builds the activity, the
     * main thread. Background callbacks post here to reach the UI.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Both the success and failure cases finish the activity, so a failed login also
                // closes the screen after its toast.
                case MSG_SUCCESS:
                    hideLoading();
                    finish();
                    break;
                case MSG_FAILURE: {
                    String response = (String) message.obj;
                    hideLoading();
                    Toast.makeText(MobileLoginActivity.this, response, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
                // Sent as soon as a code is requested, before the server replies, so the toast and
                // countdown start at once.
                case MSG_CODE_SENT: {
                    ToastUtils.show(MobileLoginActivity.this, "验证码已发送!");
                    startCountdown();
                }
                break;
                case MSG_TOAST:
                    String msg = (String) message.obj;
                    Toast.makeText(MobileLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                    break;
                // Posted after the one-key token has been exchanged for a phone number, which then
                // goes through the same SMS login call as a typed number.
                case MSG_LOGIN_BY_PHONE: {
                    loginByPhone();
                }
                break;
            }
            // Returning false lets Handler.handleMessage run as well. Handler's own handleMessage
            // does nothing, so this has no extra effect here.
            return false;
        }
    });

    /**
     * Creates the spinner dialog lazily and reuses it. It is cancelable, so the user can dismiss
     * it while waiting for the auth page.
     */
    public void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }


    /**
     * 登录成功
     */
    public final int MSG_SUCCESS = 0;
    /**
     * 提示信息
     */
    public final int MSG_FAILURE = 1;
    /**
     * 验证码已发送
     */
    public final int MSG_CODE_SENT = 2;
    /**
     * 显示Toast
     */
    public final int MSG_TOAST = 3;
    /**
     * 手机号码登录，
     */
    public final int MSG_LOGIN_BY_PHONE = 2000;

    @Override
    protected void initView() {
        // Resets the counter to its full value, so the first countdown shows 60s.
        countdown = totalCountdown; // 验证码倒计时时间（秒）
        // Must run before any one-key click, because it assigns tokenListener and configures the
        // helper.
        initOneKeyAuth("YOUR_AUTH_SDK_SECRET");

        shareApi = UMShareAPI.get(this);
        Utils.UMInit(this);
        // The Xiaomi button is shown only for the "xiaomi2" channel and hidden for every other
        // channel.
        if ("xiaomi2".equals(AppConfig.channel)) {
            findViewById(R.id.xiaomi).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.xiaomi).setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobile_login;
    }

    @OnClick({R.id.m_choice_iv, R.id.m_login_tv, R.id.privacy, R.id.wx, R.id.m_code_tv, R.id.qq, R.id.user_statement, R.id.xiaomi, R.id.m_one_login_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens LoginActivity and closes this screen without checking the agreement flag.
            case R.id.wx: {
                Intent intent = new Intent(MobileLoginActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
            break;
            // Toggles agreement and swaps the checkbox icon to match.
            case R.id.m_choice_iv: {
                if (isAgreed) {
                    isAgreed = false;
                    mChoiceIv.setImageResource(R.mipmap.icon_unchoose);
                } else {
                    isAgreed = true;
                    mChoiceIv.setImageResource(R.mipmap.icon_choice_blue);
                }
            }
            break;
            case R.id.m_code_tv: {
                // Validates that the number is non-empty and well formed before requesting a code.
                // A number equal to NumberUtils.getLastPhone() returns here without sending.
                phoneNumber = mPhoneEt.getText().toString();
                if (StringUtil.isEmpty(phoneNumber)) {
                    ToastUtils.show(MobileLoginActivity.this, "请输入手机号!");
                    return;
                }
                if (!NumberUtils.isValidPhone(phoneNumber)) {
                    ToastUtils.show(MobileLoginActivity.this, "手机号格式不正确!");
                    return;
                }

                if (phoneNumber.equals(NumberUtils.getLastPhone())) {
                    return;
                }

                sendSmsCode();
            }
            break;
            case R.id.m_login_tv: {//短信登录
                inputCode = mCodeEt.getText().toString();
                phoneNumber = mPhoneEt.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.show(MobileLoginActivity.this, "请输入手机号!");
                    return;
                }
                if (!NumberUtils.isValidPhone(phoneNumber)) {
                    ToastUtils.show(MobileLoginActivity.this, "手机号格式不正确!");
                    return;
                }
                if (TextUtils.isEmpty(inputCode)) {
                    ToastUtils.show(MobileLoginActivity.this, "请输入验证码!");
                    return;
                }

                // Without agreement, shows the privacy dialog, and confirming only ticks the box.
                // The user must tap login again, because break leaves the switch.
                if (!isAgreed) {
                    DialogHelper.showPrivacyDialog(this, new ConfirmDialog2.ClickListener() {
                        @Override
                        public void onClick(ConfirmDialog2 dialog, View view) {
                            isAgreed = true;
                            mChoiceIv.setImageResource(R.mipmap.icon_choice_blue);
                        }
                    });
                    break;
                }
                // The local code check runs only for a number other than
                // NumberUtils.getLastPhone(). For example, typing 1234 after the callback stored
                // 5678 for the same number shows the wrong-code toast and stops.
                if (!phoneNumber.equals(NumberUtils.getLastPhone())) {
                    if (!inputCode.equals(verifyCode) || !phoneNumber.equals(verifyPhone)) {
                        ToastUtils.show(MobileLoginActivity.this, "验证码不正确!");
                        return;
                    }
                }


                showLoading("登录中...");
                // The result returns through onSuccess or onError, which post MSG_SUCCESS or
                // MSG_FAILURE to the handler.
                LoginManager.getInstance(this).loginWithSms(phoneNumber, this);

            }
            break;
            case R.id.privacy: {//隐私政策
                HelpActivity.startWithTitle(this, getString(R.string.app_name)
                        + "隐私政策", Utils.getPricacyUrl());
            }
            break;
            case R.id.user_statement: {//用户服务条款
                HelpActivity.startWithTitle(this, "用户服务条款", Utils.getUserStatementUrl());
            }
            break;
            case R.id.qq: {
                // As with SMS login, confirming the privacy dialog only ticks the box, and QQ
                // login starts on the next tap.
                if (!isAgreed) {
                    DialogHelper.showPrivacyDialog(this, new ConfirmDialog2.ClickListener() {
                        @Override
                        public void onClick(ConfirmDialog2 dialog, View view) {
                            isAgreed = true;
                            mChoiceIv.setImageResource(R.mipmap.icon_choice_blue);
                        }
                    });
                    break;
                }
                /**qq登录*/
                shareApi.getPlatformInfo(MobileLoginActivity.this, SHARE_MEDIA.QQ,
                        authListener);
                // Posted right after the QQ request starts, before its result is known.
                RxBus.get().post("refresh", new RefreshEvent("logining"));
            }
            break;
            case R.id.xiaomi: {
                // Unlike QQ, confirming the privacy dialog here also starts the Xiaomi login at
                // once. The result arrives in finishLoginProcess.
                if (!isAgreed) {
                    DialogHelper.showPrivacyDialog(this, new ConfirmDialog2.ClickListener() {
                        @Override
                        public void onClick(ConfirmDialog2 dialog, View view) {
                            isAgreed = true;
                            mChoiceIv.setImageResource(R.mipmap.icon_choice_blue);
                            MiCommplatform.getInstance().miLogin(MobileLoginActivity.this, MobileLoginActivity.this, 0, "mi_sdk", null);
                        }
                    });
                    break;
                }
                /**小米登录*/
                MiCommplatform.getInstance().miLogin(this, this, 0, "mi_sdk", null);
            }
            break;
            case R.id.m_one_login_ll: {
                // Confirming the privacy dialog starts one-key login straight away. The return
                // leaves the click handler until then.
                if (!isAgreed) {
                    DialogHelper.showPrivacyDialog(this, new ConfirmDialog2.ClickListener() {
                        @Override
                        public void onClick(ConfirmDialog2 dialog, View view) {
                            isAgreed = true;
                            mChoiceIv.setImageResource(R.mipmap.icon_choice_blue);
                            startOneKeyLogin();
                        }
                    });
                    return;
                }
                startOneKeyLogin();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Reacquires the helper with the application context and the listener built in initOneKeyAuth.
     * If initOneKeyAuth has not run, tokenListener is still null here.
     */
    private void startOneKeyLogin() {
        authHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), tokenListener);
        authHelper.checkEnvAvailable(2);

        authHelper.keepAuthPageLandscapeFullSreen(true);

        //拉起授权页
        requestLoginToken(AUTH_REQUEST_TIMEOUT);
    }

    private void sendSmsCode() {
        // Copies the number into a local, so the success callback records the number the code was
        // sent to even if phoneNumber changes meanwhile.
        final String number = phoneNumber;
        // The countdown starts before the request is sent, so the button is locked even if sending
        // fails.
        handler.sendEmptyMessage(MSG_CODE_SENT);
        new SmsCodeSender(this).sendSmsCode(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                verifyCode = result;
                verifyPhone = number;
            }

            @Override
            public void onError(String result) {
                // Every onError result shows the same daily-limit message, whatever text the
                // server returned.
                Message message = new Message();
                message.obj = "短信条数超出每日最大值";
                message.what = MSG_TOAST;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(String code, String msg) {
                CallbackHelper.onFailure(this, code, msg);
            }
        }, phoneNumber);

    }

    /**
     * Disables the button and shows the full count right away, then schedules the first tick one
     * second later.
     */
    private void startCountdown() {
        mCodeTv.setClickable(false);
        mCodeTv.setText("获取验证码(" + String.valueOf(countdown) + "s)");
        mCodeTv.setTextColor(getResources().getColor(R.color.third_color));
        handler.postDelayed(countdownRunnable, 1000);
    }

    /**
     * Each tick decrements first, so with 60 it shows 59 down to 0. The tick that reaches -1
     * restores the label, resets the counter to 60 and re-enables the button, about 61 seconds
     * after the first display.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown >= 0) {
                mCodeTv.setText("获取验证码(" + String.valueOf(countdown) + "s)");
                mCodeTv.setTextColor(getResources().getColor(R.color.third_color));
                handler.postDelayed(this, 1000); // 递归调用，每秒更新一次倒计时
            } else {
                mCodeTv.setText("获取验证码");
                countdown = totalCountdown; // 恢复倒计时时间
                mCodeTv.setClickable(true);
                mCodeTv.setTextColor(getResources().getColor(R.color.red));
            }
        }
    };

    /**
     * Turns a QQ or WeChat profile map into login parameters. WeChat is matched when the platform
     * name contains "wx" and QQ only on an exact "qq".
     */
    UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform.getName().contains("wx")) {
                ParamsInfos paramsInfos = new ParamsInfos();
                paramsInfos.authtype = "weixin";
                paramsInfos.authname = data.get("name");
                // The WeChat password is the unionid with "mige" appended, while the unionid field
                // also carries the plain unionid.
                paramsInfos.authpassword = data.get("unionid") + "mige";
                paramsInfos.authunionid = data.get("unionid");
                paramsInfos.name = data.get("name");
                // Only the exact value "男" maps to "m". Any other gender string becomes "f".
                paramsInfos.sex = data.get("gender").equals("男") ? "m" : "f";
                paramsInfos.qq = "";
                paramsInfos.telephone = "";
                paramsInfos.weixin = "";
                paramsInfos.email = "";
                paramsInfos.photo = data.get("iconurl");

                thirdPartyLogin(paramsInfos);
            } else if (platform.getName().equals("qq")) {
                ParamsInfos paramsInfos = new ParamsInfos();
                paramsInfos.authtype = "qq";
                paramsInfos.authname = data.get("name");
                paramsInfos.authpassword = data.get("uid");
                paramsInfos.authunionid = data.get("unionid");
                paramsInfos.name = data.get("name");
                paramsInfos.sex = data.get("gender").equals("男") ? "m" : "f";
                paramsInfos.qq = "";
                paramsInfos.telephone = "";
                paramsInfos.weixin = "";
                paramsInfos.email = "";
                paramsInfos.photo = data.get("iconurl");
                thirdPartyLogin(paramsInfos);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Only an error message containing "没有安装应用" produces feedback, as an install prompt
            // for the matching app. Other errors are silent.
            if (t.getMessage().contains("没有安装应用")) {
                if (platform.getName().contains("wx")) {
                    ToastUtils.show(MobileLoginActivity.this, "请先安装微信！");
                } else if (platform.getName().equals("qq")) {
                    ToastUtils.show(MobileLoginActivity.this, "请先安装QQ！");
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so third-party authorization can finish and
        // reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void thirdPartyLogin(ParamsInfos paramsInfos) {
        LoginManager loginManager = LoginManager.getInstance(this);
        loginManager.loginWithPassword(paramsInfos, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除所有回调和消息
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * May be called off the main thread, so it only posts a message and leaves the UI work to the
     * handler.
     */
    @Override
    public void onSuccess() {
        Message message = new Message();
        message.what = MSG_SUCCESS;
        handler.sendMessage(message);
    }

    @Override
    public void onError(String response) {
        Message message = new Message();
        message.what = MSG_FAILURE;
        message.obj = response;
        handler.sendMessage(message);
    }

    @Override
    public void finishLoginProcess(int code, @Nullable MiAccountInfo info) {
        switch (code) {
            case -3007: // 登录成功
                miAccountInfo = info;

                ParamsInfos paramsInfos = new ParamsInfos();
                paramsInfos.authtype = "xiaomi";
                paramsInfos.authname = miAccountInfo.getNickName();
                paramsInfos.authpassword = miAccountInfo.getSessionId();
                // The Xiaomi session id is sent as the password and the uid as the union id. The
                // sex is always "m" because the account info supplies no gender here.
                paramsInfos.authunionid = miAccountInfo.getUid();
                paramsInfos.name = miAccountInfo.getNickName();
                paramsInfos.sex = "m";
                paramsInfos.qq = "";
                paramsInfos.telephone = "";
                paramsInfos.weixin = "";
                paramsInfos.email = "";
                paramsInfos.photo = miAccountInfo.getHeadImg();

                thirdPartyLogin(paramsInfos);
                // The uid is saved after the login request is started, not after it succeeds.
                SPUtils.put("xiaomi_uid", miAccountInfo.getUid());
                break;
            case -4002:
                Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
                break;
            case -1001:
                Toast.makeText(this, "点太快了,请休息一下", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "返回码:" + code, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Uses phoneNumber as last set by fetchPhoneByToken, so this must run after that assignment.
     * The handler message guarantees the order.
     */
    private void loginByPhone() {
        LoginManager loginManager = LoginManager.getInstance(this);
        loginManager.loginWithSms(phoneNumber, this);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 设置一键登录界面
     *
     * @param authInfo 一键登录SDK密钥
     */
    private void initOneKeyAuth(final String authInfo) {
        // Assigns tokenListener in the same expression that registers it, so later
        // startOneKeyLogin calls reuse this listener.
        authHelper = PhoneNumberAuthHelper.getInstance(MobileLoginActivity.this, tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String ret) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    if ("600001".equals(tokenRet.getCode())) {
                    }
                    // Only code "600000" carries a usable token. It is exchanged for a phone
                    // number, and the listener is cleared so no further token events are handled.
                    if ("600000".equals(tokenRet.getCode())) {
                        loginWithToken(tokenRet.getToken());
                        authHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(final String ret) {
                // Hides both the SDK's own loading view and this activity's dialog before deciding
                // whether to show a message.
                authHelper.hideLoginLoading();
                dismissLoading();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    // Any failure code other than "700000" shows the fallback message. A parse
                    // failure shows nothing and only logs the stack trace.
                    if (!"700000".equals(tokenRet.getCode())) {
                        ToastUtils.show(MobileLoginActivity.this, "一键登录失败请使用其他登录方式");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                authHelper.setAuthListener(null);
            }
        });
        authHelper.getReporter().setLoggerEnable(true);
        authHelper.setAuthSDKInfo(authInfo);
        // Sets the one-key page's button text, colours and number size. When setNumberColor is
        // called twice, the later BLACK value is the one the builder keeps.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder().setLogBtnText("⼀键登录").setLogBtnTextColor(Color.WHITE)
                .setLogoHidden(false).setNavColor(getResources().getColor(R.color.theme_color))
                .setStatusBarColor(getResources().getColor(R.color.theme_color))
                .setNavText("免密登录").setNavTextColor(Color.WHITE).setNumberColor(Color.WHITE).setNumberSize(28)
                .setNumberColor(Color.BLACK).create());
    }

    /**
     * Passed as the timeout to getLoginToken when the one-key page is requested.
     */
    private static final int AUTH_REQUEST_TIMEOUT = 5000;


    /**
     * Starts the token request and then shows the waiting dialog. loginWithToken or onTokenFailed
     * dismisses it.
     */
    public void requestLoginToken(int timeout) {
        authHelper.getLoginToken(this, timeout);
        showLoadingDialog("正在唤起授权页");
    }


    /**
     * Starts the phone lookup without waiting for it, so the dialog and auth page close while the
     * number request is still running.
     */
    public void loginWithToken(String accessToken) {
        fetchPhoneByToken(accessToken);

        dismissLoading();

        //关闭授权页
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        authHelper.quitLoginPage();
                    }
                });
            }
        });
    }

    /**
     * Sends the token as JSON under "accessToken" with request id "1092". A response with a
     * "telephone" field sets phoneNumber and triggers SMS login through the handler.
     */
    private void fetchPhoneByToken(String accessToken) {
        HashMap<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        String data = new Gson().toJson(map);

        ApiRequests.getData(this, "1092", data, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject js = new JSONObject(response);
                    phoneNumber = js.getString("telephone");
                    handler.sendEmptyMessage(MSG_LOGIN_BY_PHONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String response) {

            }

            @Override
            public void onFailure(String code, String msg) {
                CallbackHelper.onFailure(this, code, msg);
            }
        });
    }

}
