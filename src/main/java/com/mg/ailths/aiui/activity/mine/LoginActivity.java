/*
 * Shows the login screen and runs four sign-in routes that all end in LoginManager: one-key login
 * through PhoneNumberAuthHelper, WeChat or QQ profiles through UMShareAPI, and MiCommplatform
 * login. Every route except the mobile link first needs agreedToTerms, which the checkbox sets or
 * the privacy dialog's confirm sets. One-key login swaps its token for a phone number with request
 * 1092 and then calls loginWithSms; the other routes build a ParamsInfos and call
 * loginWithPassword. LoginManager answers through onSuccess/onError, which post to messageHandler
 * so the dialog is closed and the activity finished on the handler's thread.
 */
package com.mg.ailths.aiui.activity.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mg.ailths.AppConfig;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.dialog.ConfirmDialog2;
import com.mg.ailths.aiui.dialog.DialogHelper;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.ApiCallback;
import com.mg.ailths.api.CallbackHelper;
import com.mg.ailths.api2.LoginManager;
import com.mg.ailths.api2.ThreadPool;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.network.bean.ParamsInfos;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.util.ToastUtils;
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
 * 类描述：用户登陆页面
 */
public class LoginActivity extends BaseActivity implements LoginManager.LoginCallback, OnLoginProcessListener {

    /**
     * Agreement checkbox bound by LoginActivity_ViewBinding; its image is swapped between
     * icon_unchoose and icon_choice_blue to match agreedToTerms.
     */
    @BindView(R.id.m_choice_iv)
    ImageView mChoiceIv;
    /**
     * Starts false, so the first tap on any sign-in route shows the privacy dialog instead; it
     * becomes true only through the checkbox or the dialog's confirm.
     */
    boolean agreedToTerms = false;
    /**
     * Assigned in initView and used by the WeChat and QQ buttons to fetch platform profile data
     * into umAuthListener.
     */
    UMShareAPI umShareApi;

    /**
     * First obtained with the activity context in setupOneKeyLogin, then obtained again with the
     * application context on each startOneKeyLogin; both use tokenResultListener.
     */
    private PhoneNumberAuthHelper phoneAuthHelper;
    private TokenResultListener tokenResultListener;

    /**
     * Created on the first showProgress call and reused afterwards, so only its message changes
     * between steps.
     */
    private ProgressDialog progressDialog;
    /**
     * Filled from the 1092 response inside loginWithAccessToken and read by loginByTelephone,
     * which only runs after message 2000 is posted.
     */
    String telephone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Sends {"accessToken": token} as JSON with request 1092. On success it reads telephone and
     * posts 2000, so the SMS login starts from messageHandler rather than inside the network
     * callback. If the response has no telephone key, the exception is only printed and no message
     * is posted; onError does nothing.
     */
    private void loginWithAccessToken(String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", token);
        Gson gson = new Gson();
        ApiRequests.request(this, "1092", gson.toJson(params), new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    telephone = jo.getString("telephone");
                    messageHandler.sendEmptyMessage(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String ret) {

            }

            @Override
            public void failed(String url, String ret) {
                // Here this is the anonymous ApiCallback, not LoginActivity.
                CallbackHelper.failed(this, url, ret);
            }
        });
    }

    /**
     * Shows the spinner, then hands the number to LoginManager with this activity as callback, so
     * the outcome comes back through onSuccess or onError.
     */
    private void loginByTelephone() {
        showProgress("登录中...");
        LoginManager.getInstance(this).loginWithSms(telephone, this);
    }

    @Override
    protected void initView() {
        // Must stay paired with the unregister in onDestroy; onRefresh only receives events while
        // registered.
        RxBus.get().register(this);
        //一键登录相关
        String sdkInfo = "YOUR_AUTH_SDK_INFO";
        setupOneKeyLogin(sdkInfo);

        umShareApi = UMShareAPI.get(this);
        Utils.UMInit(this);

        // The Xiaomi button is shown only for channel xiaomi2; on every other channel it is GONE,
        // so its click case cannot be reached.
        if ("xiaomi2".equals(AppConfig.channel)) {
            findViewById(R.id.xiaomi).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.xiaomi).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the token listener before calling getInstance, because the helper takes the listener
     * at creation; it then sets the SDK info and the auth page styling.
     */
    private void setupOneKeyLogin(String sdkInfo) {
        tokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    "600001".equals(tokenRet.getCode());
                    // Only code 600000 moves on: the token is exchanged for a phone number and the
                    // listener is detached. Any other code in this callback changes nothing.
                    if ("600000".equals(tokenRet.getCode())) {
                        //关闭授权页面
                        loginWithToken(tokenRet.getToken());
                        phoneAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                // The loading indicators are cleared before parsing, so they close even when the
                // payload cannot be parsed.
                phoneAuthHelper.hideLoginLoading();
                dismissProgress();
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    // 700000 and 700001 are logged and close the auth page without a message;
                    // every other failure code only shows a toast suggesting another route.
                    if ("700000".equals(tokenRet.getCode())) {
                        logger.util.core.Logger.log("用户取消操作");
                        phoneAuthHelper.quitLoginPage();
                    } else if ("700001".equals(tokenRet.getCode())) {
                        logger.util.core.Logger.log("用户切换其他登录方式");
                        phoneAuthHelper.quitLoginPage();
                    } else {
                        ToastUtils.show(LoginActivity.this, "一键登录失败请使用其他登录方式");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Detached after every failure; the next attempt still gets a listener because
                // startOneKeyLogin passes tokenResultListener to getInstance again.
                phoneAuthHelper.setAuthListener(null);
            }
        };
        phoneAuthHelper = PhoneNumberAuthHelper.getInstance(this, tokenResultListener);
        phoneAuthHelper.getReporter().setLoggerEnable(true);
        phoneAuthHelper.setAuthSDKInfo(sdkInfo);

        // Styles the one-key auth page: the nav bar and status bar use theme_color, the nav title
        // is fixed and the number is drawn at size 28.
        AuthUIConfig uiConfig = new AuthUIConfig.Builder()
                .setLogBtnText("\u2f00键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogoHidden(false)
                .setNavColor(getResources().getColor(R.color.theme_color))
                .setStatusBarColor(getResources().getColor(R.color.theme_color))
                .setNavText("免密登录")
                .setNavTextColor(Color.WHITE)
                .setNumberColor(Color.WHITE)
                .setNumberSize(28)
                .setNumberColor(Color.BLACK)
                .create();
        phoneAuthHelper.setAuthUIConfig(uiConfig);
    }

    /**
     * Re-obtains the helper with the application context, checks the environment, keeps the auth
     * page full screen and then opens it with a 5000 ms token timeout.
     */
    private void startOneKeyLogin() {
        phoneAuthHelper = PhoneNumberAuthHelper.getInstance(this.getApplicationContext(), tokenResultListener);
        phoneAuthHelper.checkEnvAvailable(2);
        phoneAuthHelper.keepAuthPageLandscapeFullSreen(true);
        startAuthPage(5000);
    }

    /**
     * The spinner shown here is closed by onTokenFailed or by loginWithToken, depending on which
     * token callback fires.
     */
    public void startAuthPage(int timeout) {
        phoneAuthHelper.getLoginToken(this, timeout);
        showProgress("正在唤起授权页");
    }

    /**
     * Calling it again while the dialog is open only replaces the text, so nested steps never
     * stack dialogs; cancelable lets the user back out of a stuck step.
     */
    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Does nothing before the first showProgress, when no dialog exists yet.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so UMShareAPI can deliver the result of the platform auth it launched to
        // umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    /**
     * Finishes only for type login_complete; the "logining" events this screen posts on the same
     * tag fall through without effect.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("refresh")
    })
    public void onRefresh(RefreshEvent refreshEvent) {
        if (refreshEvent.type.equals("login_complete")) {
            finish();
        }
    }

    /**
     * Carries results to the UI: 0 comes from onSuccess, 1 from onError with the message in obj,
     * and 2000 from the 1092 response. Messages that arrive once the activity is finishing are
     * dropped. Returning false still passes each message on to Handler's own handleMessage.
     */
    private final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (isFinishing()) {
                return false;
            }
            switch (message.what) {
                case 0:
                    dismissProgress();
                    finish();
                    break;
                // Shows the error, then finishes anyway, so a failed login also leaves this
                // screen.
                case 1:
                    String error = (String) message.obj;
                    dismissProgress();
                    ToastUtils.show(LoginActivity.this, error);
                    finish();
                    break;
                case 2000:
                    loginByTelephone();
                    break;
            }
            return false;
        }
    });

    /**
     * Runs straight after a 600000 token: it starts the asynchronous 1092 exchange, closes the
     * spinner, and closes the auth page. The page is closed through a pool task that posts back
     * with runOnUiThread, so quitLoginPage always runs on the UI thread.
     */
    public void loginWithToken(String token) {
        loginWithAccessToken(token);
        dismissProgress();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        phoneAuthHelper.quitLoginPage();
                    }
                });
            }
        });
    }


    /**
     * LoginManager's success path; it goes through messageHandler so dismiss and finish run on the
     * handler's thread and are skipped once finishing.
     */
    @Override
    public void onSuccess() {
        Message message = new Message();
        message.what = 0;
        messageHandler.sendMessage(message);
    }

    @Override
    public void onError(String error) {
        Message message = new Message();
        message.what = 1;
        message.obj = error;
        messageHandler.sendMessage(message);
    }

    /**
     * Shared endpoint for the WeChat, QQ and MiCommplatform routes; the result comes back through
     * onSuccess/onError.
     */
    private void loginWithParams(ParamsInfos params) {
        LoginManager.getInstance(this).loginWithPassword(params, this);
    }

    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Platform names containing wx are treated as WeChat, and a name equal to qq as QQ;
            // any other platform is ignored. The password is unionid with mige appended, so
            // unionid abc gives abcmige.
            if (platform.getName().contains("wx")) {
                ParamsInfos params = new ParamsInfos();
                params.authtype = "weixin";
                params.authname = data.get("name");
                params.authpassword = data.get("unionid") + "mige";
                params.authunionid = data.get("unionid");
                params.name = data.get("name");
                // Only 男 maps to m; any other gender value maps to f.
                params.sex = data.get("gender").equals("男") ? "m" : "f";
                params.qq = "";
                params.telephone = "";
                params.weixin = "";
                params.email = "";
                params.photo = data.get("iconurl");
                // Stored as true once a WeChat profile has come back.
                SPUtils.put("isWeixinInstalled", true);
                loginWithParams(params);
            } else if (platform.getName().equals("qq")) {
                ParamsInfos params = new ParamsInfos();
                params.authtype = "qq";
                params.authname = data.get("name");
                // The QQ branch uses uid as the password and keeps unionid separate, unlike the
                // WeChat branch.
                params.authpassword = data.get("uid");
                params.authunionid = data.get("unionid");
                params.name = data.get("name");
                params.sex = data.get("gender").equals("男") ? "m" : "f";
                params.qq = "";
                params.telephone = "";
                params.weixin = "";
                params.email = "";
                params.photo = data.get("iconurl");
                loginWithParams(params);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
            // A toast appears only when the error message contains the not-installed text; every
            // other error, and every cancel, passes silently.
            if (throwable.getMessage().contains("没有安装应用")) {
                if (platform.getName().contains("wx")) {
                    ToastUtils.show(LoginActivity.this, "请先安装微信！");
                } else if (platform.getName().equals("qq")) {
                    ToastUtils.show(LoginActivity.this, "请先安装QQ！");
                }
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    MiAccountInfo info;

    /**
     * Called by MiCommplatform after miLogin. On -3007 it builds ParamsInfos from the account,
     * with the session id as the password and sex fixed to m, then stores xiaomi_uid right after
     * starting the login. Every other code only shows a toast, and the default case shows the raw
     * code.
     */
    @Override
    public void finishLoginProcess(int code, @Nullable MiAccountInfo miAccountInfo) {
        switch (code) {
            case -3007://登录成功
                this.info = miAccountInfo;
                ParamsInfos params = new ParamsInfos();
                params.authtype = "xiaomi";
                params.authname = info.getNickName();
                params.authpassword = info.getSessionId();
                params.authunionid = info.getUid();
                params.name = info.getNickName();
                params.sex = "m";
                params.qq = "";
                params.telephone = "";
                params.weixin = "";
                params.email = "";
                params.photo = info.getHeadImg();
                loginWithParams(params);
                SPUtils.put("xiaomi_uid", info.getUid());
                break;
            case -1001:
                Toast.makeText(this, "点太快了,请休息一下", Toast.LENGTH_SHORT).show();
                break;
            case -4002://错误参数
                Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "返回码:" + code, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Every sign-in button except mobile checks agreedToTerms. When it is false, confirming the
     * privacy dialog sets the flag, updates the checkbox and starts the same route, so one tap
     * plus a confirm is enough.
     */
    @OnClick({R.id.m_choice_iv, R.id.m_one_login_ll, R.id.user_statement, R.id.privacy,
            R.id.mobile, R.id.wx, R.id.qq, R.id.xiaomi})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.m_choice_iv:
                if (agreedToTerms) {
                    agreedToTerms = false;
                    mChoiceIv.setImageResource(R.mipmap.icon_unchoose);
                } else {
                    agreedToTerms = true;
                    mChoiceIv.setImageResource(R.mipmap.icon_choice_blue);
                }
                break;
            case R.id.wx:
                if (agreedToTerms) {
                    umShareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                    // Posted on the refresh tag that onRefresh listens to; since its type is not
                    // login_complete, this screen stays open.
                    RxBus.get().post("refresh", new RefreshEvent("logining"));
                } else {
                    DialogHelper.showPrivacyDialog(this, new ConfirmDialog2.ClickListener() {
                        @Override
                        public void onClick(ConfirmDialog2 dialog, View view) {
                            agreedToTerms = true;
                            mChoiceIv.setImageResource(R.mipmap.icon_choice_blue);
                            umShareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                            RxBus.get().post("refresh", new RefreshEvent("logining"));
                        }
                    });
                }
                break;
            case R.id.qq:
                if (agreedToTerms) {
                    umShareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                    RxBus.get().post("refresh", new RefreshEvent("logining"));
                } else {
                    DialogHelper.showPrivacyDialog(this, new ConfirmDialog2.ClickListener() {
                        @Override
                        public void onClick(ConfirmDialog2 dialog, View view) {
                            agreedToTerms = true;
                            mChoiceIv.setImageResource(R.mipmap.icon_choice_blue);
                            umShareApi.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                            RxBus.get().post("refresh", new RefreshEvent("logining"));
                        }
                    });
                }

                break;
            case R.id.m_one_login_ll:
                if (agreedToTerms) {
                    startOneKeyLogin();
                } else {
                    DialogHelper.showPrivacyDialog(this, new ConfirmDialog2.ClickListener() {
                        @Override
                        public void onClick(ConfirmDialog2 dialog, View view) {
                            agreedToTerms = true;
                            mChoiceIv.setImageResource(R.mipmap.icon_choice_blue);
                            startOneKeyLogin();
                        }
                    });
                }

                break;
            // The privacy and terms links only open HelpActivity and leave agreedToTerms
            // unchanged.
            case R.id.privacy:
                HelpActivity.startWithTitle(this, getString(R.string.app_name) + "隐私政策", Utils.getPricacyUrl());
                break;
            // Goes to MobileLoginActivity without checking agreedToTerms and finishes this screen.
            case R.id.mobile:
                intent.setClass(this, MobileLoginActivity.class);
                this.startActivity(intent);
                finish();
                break;
            case R.id.user_statement:
                HelpActivity.startWithTitle(this, "用户服务条款", Utils.getUserStatementUrl());
                break;
            case R.id.xiaomi:
                if (agreedToTerms) {
                    // Passes this activity as the OnLoginProcessListener, so the result arrives in
                    // finishLoginProcess.
                    MiCommplatform.getInstance().miLogin(this, this, 0, "mi_sdk", null);
                } else {
                    DialogHelper.showPrivacyDialog(this, new ConfirmDialog2.ClickListener() {
                        @Override
                        public void onClick(ConfirmDialog2 dialog, View view) {
                            agreedToTerms = true;
                            mChoiceIv.setImageResource(R.mipmap.icon_choice_blue);
                            MiCommplatform.getInstance().miLogin(LoginActivity.this, LoginActivity.this, 0, "mi_sdk", null);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
