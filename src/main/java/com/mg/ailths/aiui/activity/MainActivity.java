/*
 * Hosts the app's four-page ViewPager with its bottom tab bar, and runs the start-up work tied to
 * this screen. initView builds the pages and runs the once-per-install and once-per-day reporting
 * checks. It then calls initStorage, which prepares directories, networking, remote config, the
 * floating keyboard icon and tokens; a "refresh" bus event of type "init_sdcard" runs initStorage
 * again. The page index is held in currentIndex, and selectTab keeps it, the pager and the tab
 * icons in step whether the trigger is a swipe, a tap, a new intent or a bus event. onResume
 * checks the app version each time the screen returns.
 */
package com.mg.ailths.aiui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mg.ailths.AppConfig;
import com.mg.ailths.BaseApplication;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.main.showInputMethodPickerActivity;
import com.mg.ailths.aiui.adapter.ConstellationPagerAdapter;
import com.mg.ailths.aiui.dialog.CommonTipsDialog;
import com.mg.ailths.aiui.dialog.DialogHelper;
import com.mg.ailths.aiui.fragment.HomeFragment;
import com.mg.ailths.aiui.fragment.LoveGuidanceFragment;
import com.mg.ailths.aiui.fragment.MineFragment;
import com.mg.ailths.aiui.fragment.VirtualLoverFragment;
import com.mg.ailths.api.HttpClient;
import com.mg.ailths.api2.AccountHelper;
import com.mg.ailths.api2.AppUpdater;
import com.mg.ailths.api2.RemoteConfig;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.api2.VipManager;
import com.mg.ailths.api2.VipPayManager;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.o0oO0o0.TokenManager;
import com.mg.ailths.utils.CommonConfig;
import com.mg.ailths.utils.CommonSetting;
import com.mg.ailths.utils.FileUtil;
import com.mg.ailths.utils.PermissionUtils;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.utils.DateUtils;
import com.mg.baseutils.utils.ToastUtils;
import com.fenvero.jni.curl.utils.CryptographicUtils;
import com.fenvero.jni.curl.utils.Misc;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnAlertListener;
import com.xiaomi.gamecenter.appjoint.OnInitProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiAppInfo;
import com.yhao.floatwindow.FloatWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;

import log.util.core.Logger;

public class MainActivity extends BaseActivity implements OnAlertListener {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.m_home_iv)
    ImageView mHomeIv;
    @BindView(R.id.m_home_tv)
    TextView mHomeTv;
    @BindView(R.id.m_lover_iv)
    ImageView mLoverIv;
    @BindView(R.id.m_lover_tv)
    TextView mLoverTv;
    @BindView(R.id.m_love_guidance_iv)
    ImageView mLoveGuidanceIv;
    @BindView(R.id.m_love_guidance_tv)
    TextView mLoveGuidanceTv;
    @BindView(R.id.m_mine_iv)
    ImageView mMineIv;
    @BindView(R.id.m_mine_tv)
    TextView mMineTv;
    /**
     * Read only in onDestroy, where it is removed from floatWindowManager when that manager is
     * non-null.
     */
    View keyboardView;
    WindowManager.LayoutParams floatLayoutParams;
    ArrayList<Fragment> fragments = new ArrayList<>();
    ConstellationPagerAdapter fragmentAdapter;
    /**
     * Tab index from 0 (home) to 3 (mine), in the same order as the fragments added in initView.
     */
    int currentIndex = 0;

    WindowManager floatWindowManager;
    AppUpdater versionChecker;
    /**
     * Pending callbacks and messages on this handler are cleared in onDestroy.
     */
    Handler handler = new Handler();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private void initMiSdk() {
        // Only the "xiaomi2" channel initialises this SDK; every other channel returns here.
        if (!"xiaomi2".equals(AppConfig.channel)) {
            return;
        }
        MiCommplatform.setApplication(BaseApplication.getInstance());
        MiAppInfo appInfo=new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");
        appInfo.setAppKey("YOUR_MI_APP_KEY");
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(int code, @NonNull String message) {
                // -2001 表示初始化成功
                if (code != -2001) {
                    Logger.d("初始化失败(请检查是否已配计费):" + message);
                } else {
                    Logger.d("初始化成功");
                }
            }
        });
        // 关闭SDK自带的Toast与弹窗
        MiCommplatform.getInstance().setToastDisplay(false);

        // With the SDK's own toasts and dialogs turned off, its alerts reach this activity only
        // through onAlert, registered on the next line.
        MiCommplatform.getInstance().setAlertDialogDisplay(false);
        MiCommplatform.getInstance().setOnAlertListener(this);
    }

    @Override
    protected void initView() {
        // Registered before the rest of setup, so "refresh" events posted while setup runs still
        // reach onRefresh; the matching unregister is in onDestroy.
        RxBus.get().register(this);
        initMiSdk();
        fragments.add(new HomeFragment());
        fragments.add(new VirtualLoverFragment());
        fragments.add(new LoveGuidanceFragment());
        fragments.add(new MineFragment());
        fragmentAdapter = new ConstellationPagerAdapter(getSupportFragmentManager());
        fragmentAdapter.setFragments(fragments);
        mViewPager.setAdapter(fragmentAdapter);
        // A limit of 4 is above the 3 neighbours a four-page pager can have, so all fragments stay
        // alive while switching tabs.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setCurrentItem(currentIndex);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int index) {
                // A swipe updates the tab bar through selectTab; its own setCurrentItem on the
                // page already shown does not fire this callback again, so there is no loop.
                selectTab(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });


        // Activation is reported only when the config folder is absent and the stored "active"
        // flag is false; the flag is saved before the report call, so the report is attempted at
        // most once while the flag persists.
        if (!FileUtil.isExistFolder(CommonConfig.getConfPath())) {
            boolean active = (boolean) SPUtils.get("active", false);
            Logger.d(active);
            if (!active) {
                SPUtils.put("active", true);
                VipPayManager.getInstance().reportActivation(this);
            }
        }

        String preTime = CommonSetting.instance().getIsTodayFirst();
        // Seconds since the epoch, turned into a "yyyy-MM-dd" string, so the checks below compare
        // calendar days rather than instants.
        long t = System.currentTimeMillis() / 1000;
        String nowTime = t + "";
        nowTime = DateUtils.timestampToDate(nowTime, "yyyy-MM-dd");
        // On the first launch of a new day the coupon display flag and the stored coupon are
        // reset, and today is recorded so later launches the same day skip this.
        if (!nowTime.equals(preTime)) {
            SPUtils.put("ShowCoupou", false);
            SPUtils.put("vip_coupon", "");
            CommonSetting.instance().setIsTodayFirst(nowTime);
        }
        String isRetainFirst = CommonSetting.instance().getIsRetainFirst();
        // A stored value of "0" marks a first run: today is only recorded and nothing is reported.
        // Any other stored day that differs from today sends a retention report, with the channel
        // filled in first if it is empty.
        if (!nowTime.equals(isRetainFirst)) {
            if (!isRetainFirst.equals("0")) {
                if (StringUtil.isEmpty(AppConfig.channel)) {
                    AppConfig.channel = Utils.getAppChannel();
                }
                VipPayManager.getInstance().reportRetention(this, nowTime);
            } else {
                CommonSetting.instance().setIsRetainFirst(nowTime);
            }
        }


        // initStorage runs last, after the pages and the daily checks are set up.
        initStorage();
        Utils.initAccessToken();
    }

    @Override
    public void onAlert(int code, @NonNull String message, @NonNull String extraData) {
        // The "|" and extraData are appended only when extraData is non-empty.
        Logger.d("返回代码:" + code + "\n返回信息:" + message + (TextUtils.isEmpty(extraData) ? "" : "|" + extraData));
    }

    private void initStorage() {
        // The cache directory is created whatever the permission state; everything else in the
        // next block needs MANAGE_EXTERNAL_STORAGE.
        Utils.createCacheDirectory();
        if (PermissionUtils.checkPermission(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            Utils.createDirectory();
            // UserManager is created before the certificate copy and HTTP init, and its userId is
            // then handed to CryptographicUtils.
            UserManager.getInstance();
            Misc.copyCertFile(this);
            HttpClient.INSTANCE.init();
            CryptographicUtils cryptographicUtils = new CryptographicUtils();
            cryptographicUtils.setUserId(UserManager.getInstance().userId, this);
            // The VIP query runs inside the fetch callback, so it waits until remote config has
            // finished.
            RemoteConfig.getInstance().fetch(new RemoteConfig.FinishCallback() {
                @Override
                public void finish() {
                    VipManager.getInstance().queryVipInfo("");
                }
            });
        }
        // The floating keyboard icon is shown only when the overlay permission has been granted.
        if (Settings.canDrawOverlays(this)) {
            showFloatKeyboard();
        }
        // On success the token and access token are stored in AppConfig and appId is ignored;
        // errors are dropped, leaving the previous values in place.
        TokenManager.requestToken(new TokenManager.TokenCallback() {
            @Override
            public void onTokenReceived(String token, String appId, String accessToken) {
                AppConfig.token = token;
                AppConfig.accessToken = accessToken;
            }

            @Override
            public void onError(String error) {
            }
        });
        AccountHelper.getInstance(this).checkAccount("", null);

    }
    /**
     * Zero means no earlier press has been recorded.
     */
    private long previousBackPressedTimestamp = 0L;
    @Override
    public void onBackPressed() {
        long currentTimestamp = System.currentTimeMillis();
        // Two presses no more than 2000 ms apart close the screen. For example, presses at 10,000
        // and 11,500 ms are 1,500 apart and finish; presses at 10,000 and 12,500 ms are 2,500
        // apart, so the second press only restarts the window and shows the toast again.
        if (previousBackPressedTimestamp != 0 && currentTimestamp - previousBackPressedTimestamp <= 2000) {
            finish();
        } else {
            previousBackPressedTimestamp = currentTimestamp;
            ToastUtils.show(this, "再按一次退出程序");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The floating icon is kept while the app's own input method is the active one, and
        // removed otherwise.
        if (!isInputMethodActive(this, "com.mg.ailths/.lovekeyboard.MyInputMethodService")) {
            if (floatWindowManager != null) {
                floatWindowManager.removeView(keyboardView);
            }
            FloatWindow.destroy();
        }
        RxBus.get().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without "index" falls back to 0, the home tab.
        currentIndex = intent.getIntExtra("index", 0);
        selectTab(currentIndex);
        mViewPager.setCurrentItem(currentIndex, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Receives "refresh" bus events on the main thread, so the UI work below can touch views
     * directly.
     */
    @Subscribe(
            tags = {
                    @Tag("refresh")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onRefresh(RefreshEvent event) {
        String type = event.type;
        // "init_sdcard" reruns initStorage; showFloatKeyboard destroys any existing icon first, so
        // a rerun still leaves one icon.
        if (type.equals("init_sdcard")) {
            initStorage();
        } else if (type.equals("login")) {
            // A login report is sent only when the user is actually logged in, with the channel
            // filled in first if it is empty.
            if (UserManager.getInstance().isLogin) {
                if (StringUtil.isEmpty(AppConfig.channel)) {
                    AppConfig.channel = Utils.getAppChannel();
                }
                VipPayManager.getInstance().reportLogin(this);
            }
        } else if (type.equals("HOME_INDEX")) {
            selectTab(event.index);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // A new AppUpdater is created on every resume, so the version check repeats each time the
        // screen returns.
        versionChecker = new AppUpdater(this);
        if (!versionChecker.isVersionSupported()) {
            DialogHelper.showTipsContent(MainActivity.this, new CommonTipsDialog.ButtonClickListener() {
                @Override
                public void onRightClick() {
                    // The right button ends the whole process; the left button does nothing and
                    // leaves the dialog's outcome to the dialog itself.
                    System.exit(0);
                }

                @Override
                public void onLeftClick() {

                }
            }, getString(R.string.invalid_version));

        }
        // The update check runs whether or not the unsupported-version dialog was shown.
        versionChecker.checkUpdate(1);
    }

    @OnClick({R.id.m_home_ll, R.id.m_lover_ll, R.id.m_mine_ll, R.id.m_love_guidance_ll})
    public void onViewClicked(View view) {
        // Each tab container maps to the fragment index set up in initView: home 0, lover 1, love
        // guidance 2, mine 3.
        switch (view.getId()) {
            case R.id.m_home_ll:
                selectTab(0);
                onHomeSelected();
                break;
            case R.id.m_lover_ll:
                selectTab(1);
                break;
            case R.id.m_love_guidance_ll:
                selectTab(2);
                break;
            case R.id.m_mine_ll:
                selectTab(3);
                break;
        }
    }

    /**
     * Sets the highlight colour and checked icon only on the tab at index, grey and unchecked on
     * the other three, and switches the pager to that page without animation.
     */
    private void selectTab(int index) {
        currentIndex = index;
        mHomeTv.setTextColor(getResources().getColor(index == 0 ? R.color.title_color : R.color.txt_gray));
        mHomeIv.setImageResource(index == 0 ? R.mipmap.icon_home_checked : R.mipmap.icon_home_unchecked);
        mLoverTv.setTextColor(getResources().getColor(index == 1 ? R.color.title_color : R.color.txt_gray));
        mLoverIv.setImageResource(index == 1 ? R.mipmap.icon_lover_checked : R.mipmap.icon_lover_unchecked);
        mLoveGuidanceTv.setTextColor(getResources().getColor(index == 2 ? R.color.title_color : R.color.txt_gray));
        mLoveGuidanceIv.setImageResource(index == 2 ? R.mipmap.icon_love_guidance_checked : R.mipmap.icon_love_guidance_unchecked);

        mMineTv.setTextColor(getResources().getColor(index == 3 ? R.color.title_color : R.color.txt_gray));
        mMineIv.setImageResource(index == 3 ? R.mipmap.icon_mine_checked : R.mipmap.icon_mine_unchecked);

        mViewPager.setCurrentItem(index, false);
    }

    private void onHomeSelected() {
    }

    /**
     * Reads the InputMethodManager's private "mCurId" field by reflection and compares it with the
     * given id. The result is false when the field is missing, cannot be read, or holds null.
     */
    public boolean isInputMethodActive(Context context, String inputMethodId) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // 通过反射读取当前输入法ID
            Field mCurIdField = imm.getClass().getDeclaredField("mCurId");
            mCurIdField.setAccessible(true);
            Object curId = mCurIdField.get(imm);
            return inputMethodId.equals(curId);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
        return false;
    }

    /**
     * Tapping the floating icon opens the input method picker. An icon already shown is removed
     * first, so a rerun of initStorage shows one icon.
     */
    protected void showFloatKeyboard() {
        FloatWindow.destroy();
        // The icon view is built on the application context, so the floating window does not hold
        // a reference to this activity's context.
        ImageView imageView = new ImageView(BaseApplication.context);
        imageView.setImageResource(R.mipmap.icon_keyboard);
        FloatWindow.with(getApplicationContext())
                .setView(imageView)
                .setWidth(0, 0.12f)
                .setHeight(0, 0.12f)
                .setX(0, 0.9f)
                .setY(1, 0.3f)
                .setMoveType(3)
                .setMoveStyle(500, new BounceInterpolator())
                .setDesktopShow(true)
                .build();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BaseApplication.context, showInputMethodPickerActivity.class);
                // NEW_TASK starts the picker in a task of its own, and EXCLUDE_FROM_RECENTS keeps
                // that task out of the recent apps list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
    }
}
