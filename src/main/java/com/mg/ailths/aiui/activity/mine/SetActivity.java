/*
 * Settings screen offering reset, cache clearing, logout and account removal. Reset and clearing
 * act only after a confirmation dialog. Reset logs out, passes the app's root folder and its
 * cache, databases and shared-preference folders to both PathCleaner.clean and
 * FileUtil.delAllFile, then exits the app. Clearing only empties the config, music and image
 * folders. onResume shows the logout and unregister entries only while a user is logged in.
 */
package com.mg.ailths.aiui.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.BaseApplication;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.dialog.CommonTipsDialog;
import com.mg.ailths.aiui.dialog.DialogHelper;
import com.mg.ailths.api.OnItemsClickListener;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.utils.CommonConfig;
import com.mg.ailths.utils.FileUtil;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.util.ToastUtils;
import com.mg.baseutils.widget.GradientView;
import com.fenvero.jni.curl.utils.CryptographicUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SetActivity extends BaseActivity {
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_unregister_ll)
    LinearLayout mUnregisterLl;
    @BindView(R.id.m_out_login_tv)
    GradientView mOutLoginTv;

    /**
     * Absolute paths into the app's private data directory, built from the package name, so they
     * stay correct only while the application id is unchanged.
     */
    public static final String DATABASES_PATH = "/data/data/com.mg.ailths/databases";
    public static final String SHARED_PREFS_PATH = "/data/data/com.mg.ailths/shared_prefs";
    public static final String CACHE_PATH = "/data/data/com.mg.ailths/cache";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView() {
        mTitleTv.setText("设置");
        Utils.setStatusBar(this, mRootLl);
    }

    @OnClick({R.id.m_back_iv, R.id.m_reset_ll, R.id.m_clear_ll, R.id.m_out_login_tv, R.id.m_unregister_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            //重置
            case R.id.m_reset_ll:
                Utils.showTip(SetActivity.this, "您是否要对应用进行重置？", "取消", "重置", new OnItemsClickListener() {
                    @Override
                    public void onItemsClick(int index) {
                        // Index 1 is the second choice, which is passed the reset label; the other
                        // choice does nothing.
                        if (index == 1) {
                            // logout is called before any files are removed, and exitApp is called
                            // only after all eight clean-up calls.
                            logout();
                            fileops.io.util.PathCleaner.clean(CommonConfig.getRootPath());
                            fileops.io.util.PathCleaner.clean(CACHE_PATH);
                            fileops.io.util.PathCleaner.clean(DATABASES_PATH);
                            fileops.io.util.PathCleaner.clean(SHARED_PREFS_PATH);
                            FileUtil.delAllFile(CommonConfig.getRootPath());
                            FileUtil.delAllFile(CACHE_PATH);
                            FileUtil.delAllFile(DATABASES_PATH);
                            FileUtil.delAllFile(SHARED_PREFS_PATH);
                            BaseApplication.getInstance().exitApp();
                        }
                    }
                });
                break;
            case R.id.m_clear_ll:
                DialogHelper.showTipsDialog(this, "温馨提示", "是否要清除缓存？", "清除", "取消", new CommonTipsDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        // Clearing runs only in the right-button callback; the left callback is
                        // empty, so that choice does nothing here.
                        FileUtil.delAllFile(CommonConfig.getConfPath());
                        FileUtil.delAllFile(CommonConfig.getMusicPath());
                        FileUtil.delAllFile(CommonConfig.getImagePath());
                        ToastUtils.show(SetActivity.this, "清除缓存成功!");
                    }
                });
                break;
            case R.id.m_out_login_tv:
                logout();
                break;
            case R.id.m_unregister_ll:
                UnregisterActivity.start(this);
                break;
        }
    }

    //注销
    public void logout() {
        // With a null listener, the result of removing the WeChat authorization is not observed.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        UserManager.getInstance().logout();
        // Posting userinfo on the refresh tag lets its subscribers update after logout.
        RxBus.get().post("refresh", new RefreshEvent("userinfo"));
        CryptographicUtils cryptographicUtils = new CryptographicUtils();
        cryptographicUtils.setUserId("", this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from the unregister screen or from a login
        // elsewhere updates which entries are visible.
        if (UserManager.getInstance().isLogin()) {
            mUnregisterLl.setVisibility(View.VISIBLE);
            mOutLoginTv.setVisibility(View.VISIBLE);
        } else {
            mUnregisterLl.setVisibility(View.GONE);
            mOutLoginTv.setVisibility(View.GONE);
        }
    }
}
