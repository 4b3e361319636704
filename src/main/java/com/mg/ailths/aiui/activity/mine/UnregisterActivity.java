/*
 * Shows an account-deletion page in a WebView and, once the user confirms in a dialog, sends an
 * unregister request built from the stored auth credentials. Network callbacks only post message
 * codes to a Handler, so the toast, alert and data wipe run on the Handler's thread. On success,
 * clearAccountData deletes local files, resets the shared UserInfo singleton, broadcasts a refresh
 * and finishes the screen. The confirm button is made unclickable while the dialog is open and
 * made clickable again after any choice or an error.
 */
package com.mg.ailths.aiui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.dialog.DialogHelper;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.ApiCallback;
import com.mg.ailths.api.OnItemsClickListener;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.user.UserInfo;
import com.mg.ailths.utils.CommonConfig;
import com.mg.ailths.utils.CommonSetting;
import com.mg.ailths.utils.FileUtil;
import com.mg.ailths.utils.ProgressWheel;
import com.mg.ailths.utils.Utils;
import com.fenvero.jni.curl.utils.CryptographicUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;

public class UnregisterActivity extends BaseActivity {
    /**
     * The message codes shared by the request callbacks and the Handler below.
     */
    private static final int MSG_UNREGISTER_SUCCESS = 1;
    private static final int MSG_UNREGISTER_ERROR = 2;

    @BindView(R.id.webView1)
    WebView wv;
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;

    private ProgressWheel progressWheel;
    private RelativeLayout loadingLayout;

    private boolean busy = false;

    /**
     * Any exception from startActivity is printed and swallowed, so the caller gets no sign that
     * the screen failed to open.
     */
    public static void start(Activity activity) {
        try {
            Intent intent = new Intent(activity, UnregisterActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper. Returning
     * false lets the Handler's own (default) handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_UNREGISTER_SUCCESS:
                    Toast.makeText(UnregisterActivity.this, "注销成功！", Toast.LENGTH_LONG).show();
                    clearAccountData();
                    break;
                case MSG_UNREGISTER_ERROR:
                    // Makes confirm clickable again so the user can retry after the error alert is
                    // closed.
                    findViewById(R.id.confirm).setClickable(true);
                    DialogHelper.showAlert(UnregisterActivity.this, "认证出错，请退出后重新登录，然后再试一次， 或者您也可以联系客服进行删除！");
                    break;
            }
            return false;
        }
    });

    /**
     * Serialises the four auth fields of the UserInfo singleton as a JSON object. The callbacks do
     * no UI work themselves; they only hand a message code to the Handler.
     */
    private void requestUnregister() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authtype", UserInfo.getInstance().authType);
        map.put("authname", UserInfo.getInstance().authName);
        map.put("authpassword", UserInfo.getInstance().authPassword);
        map.put("authunionid", UserInfo.getInstance().authUnionId);

        String reqData = new Gson().toJson(map);

        ApiRequests.getData(this, "1037", reqData, new ApiCallback() {
            @Override
            public void onSuccess(String ret) {
                handler.sendEmptyMessage(MSG_UNREGISTER_SUCCESS);
            }

            @Override
            public void onError(String reason) {
                Message msg = handler.obtainMessage(MSG_UNREGISTER_ERROR);
                msg.obj = reason;
                msg.sendToTarget();
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unregister;
    }


    @Override
    protected void initView() {
        loadingLayout = findViewById(R.id.loading_layout);
        mTitleTv.setText("注销账号");
        Utils.setStatusBar(this, mRootLl);

        // Looks up the same id the binding already assigned to wv, so the field ends up holding
        // the same WebView.
        wv = findViewById(R.id.webView1);
        // Cache, form data, history and all WebStorage data are cleared before the first load, so
        // the page starts without state from earlier visits. deleteAllData applies to the whole
        // app, not only this view.
        wv.clearCache(true);
        wv.clearFormData();
        wv.clearHistory();
        WebStorage.getInstance().deleteAllData();
        wv.getSettings().setJavaScriptEnabled(true); // 设置支持Javascript

        progressWheel = findViewById(R.id.progress_wheel);
        progressWheel.setBarWidth(Utils.dip2px(UnregisterActivity.this, 1.5f)); // 设置进度条宽度

        wv.getSettings().setPluginState(WebSettings.PluginState.ON);

        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The overlay hides only at 100 and reappears for any lower value. For example, a
                // new page reporting 10 shows it again until it reaches 100.
                if (100 == progress) loadingLayout.setVisibility(View.GONE);
                else if (loadingLayout.getVisibility() != View.VISIBLE) loadingLayout.setVisibility(View.VISIBLE);
            }
        });

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs starting with "http" (this includes https) are loaded in this view.
                // Because the method always returns true, every other scheme is swallowed and
                // never opened.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        // The loading overlay stays visible until the progress callback above reports 100.
        wv.loadUrl("http://www.service.example/app/default/unregister/app_unregister.html");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming the WebView together with the activity stops its processing while
        // the screen is in the background.
        wv.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        wv.onResume();
    }

    @OnClick({R.id.m_back_iv, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                // Back first steps through the WebView's history and closes the screen only when
                // there is nothing left to go back to.
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.confirm:
                // Disabled before the dialog appears, so a second tap cannot open another dialog.
                // Position 1 is treated as the confirm choice; any choice re-enables the button.
                findViewById(R.id.confirm).setClickable(false);

                Utils.showTip(UnregisterActivity.this, "是否要注销您的账号", "取消", "注销", new OnItemsClickListener() {
                    @Override
                    public void onItemsClick(int position) {
                        if (position == 1) {
                            requestUnregister();
                        }
                        findViewById(R.id.confirm).setClickable(true);
                    }
                });

                break;
        }
    }

    /**
     * 清空用户数据
     */
    public void clearAccountData() {
        // Revokes the WeChat authorisation, then deletes the files under the root path and under
        // the app's cache, databases and shared_prefs directories by fixed paths, before resetting
        // the in-memory user.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        FileUtil.delAllFile(CommonConfig.getRootPath());
        FileUtil.delAllFile("/data/data/com.mg.ailths/cache");
        FileUtil.delAllFile("/data/data/com.mg.ailths/databases");
        FileUtil.delAllFile("/data/data/com.mg.ailths/shared_prefs");
        // Resets the same fields as UserInfoActivity.logout except inviteCode, and additionally
        // clears authUnionId. The cleared state is then saved.
        UserInfo.getInstance().userName = "";
        UserInfo.getInstance().userId = "";
        UserInfo.getInstance().loginState = 2;
        UserInfo.getInstance().avatar = "";
        UserInfo.getInstance().phone = "";
        UserInfo.getInstance().wxName = "";
        UserInfo.getInstance().email = "";
        UserInfo.getInstance().vipLevel = 0;
        UserInfo.getInstance().authName = "";
        UserInfo.getInstance().authPassword = "";
        UserInfo.getInstance().token = "";
        UserInfo.getInstance().openId = "";
        UserInfo.getInstance().registerTime = "";
        UserInfo.getInstance().expireTime = "";
        UserInfo.getInstance().authPassword = "";
        UserInfo.getInstance().authUnionId = "";
        UserInfo.getInstance().sessionId = "";
        UserInfo.getInstance().deviceId = "";
        UserInfo.getInstance().records = new ArrayList<>();
        UserInfo.getInstance().expireTime = "";
        CommonSetting.instance().setVipEndTime("");
        CommonSetting.instance().setVipStatus("-1");
        UserInfo.getInstance().save();
        // Subscribers to the "refresh" tag reload user info, so other screens drop the deleted
        // account.
        RxBus.get().post("refresh", new RefreshEvent("userinfo"));
        new CryptographicUtils().setUserId("", this);
        finish();
    }
}
