/*
 * Shows an about screen with the app version, rows linking to legal, contact and feedback pages,
 * and helpers that open an app store page for this app. The base class supplies the layout id and
 * calls initView, while view fields and the click handler are wired through Butter Knife
 * annotations. Three quick taps on the logo show the build channel in a toast. jumpToMarket picks
 * a store by the configured channel, checks with isAppInstalled that it is present, and hands off
 * to openAppMarket, falling back to openFallbackMarket's fixed search order when the preferred
 * store is absent.
 */
package com.mg.ailths.aiui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mg.ailths.AppConfig;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.activity.personal.PersonalActivity;
import com.mg.ailths.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity {


    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;

    @BindView(R.id.m_title_tv)
    TextView mTitleTv;
    @BindView(R.id.m_version_num_tv)
    TextView mVersionNumTv;
    @BindView(R.id.m_version_ll)
    LinearLayout mVersionLl;
    //快速点击
    final int sampleCount = 3;
    /**
     * Holds the last sampleCount tap times in uptime milliseconds; entries start at zero, so early
     * taps can't pass the interval check unless the device has been up for less than the interval.
     */
    long[] clickTimes = new long[sampleCount];
    @BindView(R.id.m_publicity_ll)
    LinearLayout mPublicityLl;

    private void handleRapidClicks(int SAMPLE_COUNT, long TIME_INTERVAL) {
        // Shifts every entry one slot left, dropping the oldest tap so the newest can take the
        // last slot; with three slots [a,b,c] becomes [b,c,c] before the last slot is overwritten.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        //把本次点击时间（开机以来的毫秒数，不含深度睡眠时间）赋值给数组的最后一个元素
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        //最早一次点击仍在时间间隔内，视为快速点击
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - TIME_INTERVAL)) {
            //执行快速点击后的操作
            clickTimes = new long[SAMPLE_COUNT];
            Toast.makeText(AboutActivity.this, Utils.getAppChannel(), Toast.LENGTH_SHORT).show();

        }
    }

    //判断应用是否安装的方法
    public static boolean isAppInstalled(Context context, String packageName) {
        // Lists every installed package and looks for an exact package-name match; a null list
        // yields false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String packName = packageInfoList.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);//true为安装了，false为未安装
    }

    /**
     * 根据包名跳转到应用详情市场页面
     */
    private void jumpToMarket() {
        // Each known channel value maps to one store package; when that store isn't installed, the
        // shared fallback order is tried instead.
        String channel = AppConfig.channel;
        if (channel.equals("baidu")) {
            if (isAppInstalled(AboutActivity.this, "com.baidu.appsearch")) {
                openAppMarket(AboutActivity.this, "com.mg.ailths", "com.baidu.appsearch");
            } else {
                openFallbackMarket();
            }
        } else if (channel.equals("huawei")) {
            if (isAppInstalled(AboutActivity.this, "com.huawei.appmarket")) {
                openAppMarket(AboutActivity.this, "com.mg.ailths", "com.huawei.appmarket");
            } else {
                openFallbackMarket();
            }
        } else if (channel.equals("oppo")) {
            if (isAppInstalled(AboutActivity.this, "com.oppo.market")) {
                openAppMarket(AboutActivity.this, "com.mg.ailths", "com.oppo.market");
            } else {
                openFallbackMarket();
            }
        } else if (channel.equals("vivo")) {
            if (isAppInstalled(AboutActivity.this, "com.bbk.appstore")) {
                openAppMarket(AboutActivity.this, "com.mg.ailths", "com.bbk.appstore");
            } else {
                openFallbackMarket();
            }
        } else if (channel.equals("xiaomi")) {
            if (isAppInstalled(AboutActivity.this, "com.xiaomi.market")) {
                openAppMarket(AboutActivity.this, "com.mg.ailths", "com.xiaomi.market");
            } else {
                openFallbackMarket();
            }
        } else if (channel.equals("sanxing")) {
            if (isAppInstalled(AboutActivity.this, "com.sec.android.app.samsungapps")) {
                openAppMarket(AboutActivity.this, "com.mg.ailths", "com.sec.android.app.samsungapps");
            } else {
                openFallbackMarket();
            }
        } else if (channel.equals("s360")) {
            if (isAppInstalled(AboutActivity.this, "com.qihoo.appstore")) {
                openAppMarket(AboutActivity.this, "com.mg.ailths", "com.qihoo.appstore");
            } else {
                openFallbackMarket();
            }
        } else if (channel.equals("yingyongbao")) {
            if (isAppInstalled(AboutActivity.this, "com.tencent.android.qqdownloader")) {
                openAppMarket(AboutActivity.this, "com.mg.ailths", "com.tencent.android.qqdownloader");
            } else {
                openFallbackMarket();
            }
        } else {
            // Channels with no mapping try four stores in this order before the general fallback.
            if (isAppInstalled(AboutActivity.this, "com.wandoujia.phoenix2")) {
                openAppMarket(AboutActivity.this, "com.mg.ailths", "com.wandoujia.phoenix2");
            } else if (isAppInstalled(AboutActivity.this, "com.taobao.appcenter")) {
                openAppMarket(AboutActivity.this, "com.mg.ailths", "com.taobao.appcenter");
            } else if (isAppInstalled(AboutActivity.this, "com.hiapk.marketpho")) {
                openAppMarket(AboutActivity.this, "com.mg.ailths", "com.hiapk.marketpho");
            } else if (isAppInstalled(AboutActivity.this, "cn.goapk.market")) {
                openAppMarket(AboutActivity.this, "com.mg.ailths", "cn.goapk.market");
            } else {
                openFallbackMarket();
            }
        }
    }

    public static void openAppMarket(Context context, String pkg, String marketPkg) {
        try {
            // The details URI asks a store to show the page for the given package.
            Uri uri = Uri.parse("market://details?id=" + pkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // With an empty or null store package the intent isn't pinned to one app, so the
            // system chooses among all handlers of the URI.
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }

            // Needed because the context may not be an Activity, and starting an activity from
            // other contexts requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries stores in a fixed order and opens the first one installed; if none is found, nothing
     * happens and the user gets no feedback.
     */
    private void openFallbackMarket() {
        if (isAppInstalled(AboutActivity.this, "com.tencent.android.qqdownloader")) {
            openAppMarket(AboutActivity.this, "com.mg.ailths", "com.tencent.android.qqdownloader");
        } else if (isAppInstalled(AboutActivity.this, "com.huawei.appmarket")) {
            openAppMarket(AboutActivity.this, "com.mg.ailths", "com.huawei.appmarket");
        } else if (isAppInstalled(AboutActivity.this, "com.bbk.appstore")) {
            openAppMarket(AboutActivity.this, "com.mg.ailths", "com.bbk.appstore");
        } else if (isAppInstalled(AboutActivity.this, "com.oppo.market")) {
            openAppMarket(AboutActivity.this, "com.mg.ailths", "com.oppo.market");
        } else if (isAppInstalled(AboutActivity.this, "com.sec.android.app.samsungapps")) {
            openAppMarket(AboutActivity.this, "com.mg.ailths", "com.sec.android.app.samsungapps");
        } else if (isAppInstalled(AboutActivity.this, "com.xiaomi.market")) {
            openAppMarket(AboutActivity.this, "com.mg.ailths", "com.xiaomi.market");
        } else if (isAppInstalled(AboutActivity.this, "com.qihoo.appstore")) {
            openAppMarket(AboutActivity.this, "com.mg.ailths", "com.qihoo.appstore");
        } else if (isAppInstalled(AboutActivity.this, "com.wandoujia.phoenix2")) {
            openAppMarket(AboutActivity.this, "com.mg.ailths", "com.wandoujia.phoenix2");
        } else if (isAppInstalled(AboutActivity.this, "com.taobao.appcenter")) {
            openAppMarket(AboutActivity.this, "com.mg.ailths", "com.taobao.appcenter");
        } else if (isAppInstalled(AboutActivity.this, "com.hiapk.marketpho")) {
            openAppMarket(AboutActivity.this, "com.mg.ailths", "com.hiapk.marketpho");
        } else if (isAppInstalled(AboutActivity.this, "cn.goapk.market")) {
            openAppMarket(AboutActivity.this, "com.mg.ailths", "cn.goapk.market");
        } else if (isAppInstalled(AboutActivity.this, "com.baidu.appsearch")) {
            openAppMarket(AboutActivity.this, "com.mg.ailths", "com.baidu.appsearch");
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        mTitleTv.setText("关于");
        // The root layout is passed so the status bar styling can be applied to this screen's
        // top-level view.
        Utils.setStatusBar(this, mRootLl);
        mVersionNumTv.setText("版本号：" + Utils.getVersionName());
        // The publicity row is shown only for one specific channel value and removed from the
        // layout for all others.
        if (AppConfig.channel.equals("oppo")) {
            mPublicityLl.setVisibility(View.VISIBLE);
        } else {
            mPublicityLl.setVisibility(View.GONE);
        }
    }

    /**
     * Every id listed here must also appear in the switch below to do anything; an id without a
     * case falls to the default branch.
     */
    @OnClick({R.id.m_user_statement_ll, R.id.m_publicity_ll, R.id.logo, R.id.m_back_iv, R.id.m_contact_ll, R.id.m_eva_ll
            , R.id.m_privacy_ll, R.id.icp_tv, R.id.m_share_sdk_ll, R.id.m_personal_ll, R.id.m_version_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.logo:
                // The logo feeds the tap history with three samples in a 1000 ms window.
                handleRapidClicks(sampleCount, 1000);
                break;
            case R.id.m_contact_ll:
                startActivity(new Intent(this, ContactActivity.class));
                break;

            case R.id.m_eva_ll:
                startActivity(new Intent(this, EvaActivity.class));
                break;
            case R.id.m_version_ll:
                // Shows a fixed message without any update check.
                showToast("已是最新版");
                break;
            case R.id.m_share_sdk_ll:
                HelpActivity.startWithTitle(this, "第三方SDK共享清单", "https://www.sample-app.example/app/default/privacy/shareinfo.html");
                break;
            case R.id.m_personal_ll:
                //个人信息收集清单
                startActivity(new Intent(this, PersonalActivity.class));
                break;
            case R.id.m_publicity_ll:
                startActivity(new Intent(this, PublicityActivity.class));
                break;
            case R.id.icp_tv:
                HelpActivity.startWithTitle(this, "ICP备案", "https://beian.miit.gov.cn/#");
                break;
            case R.id.m_user_statement_ll:
                // Policy pages open in HelpActivity with a title and an address; these two
                // addresses come from Utils rather than fixed strings.
                HelpActivity.startWithTitle(this, "用户服务条款", Utils.getUserStatementUrl());
                break;
            case R.id.m_privacy_ll:
                // The privacy title is built from the app name resource so it follows the app's
                // name.
                HelpActivity.startWithTitle(this, getString(R.string.app_name) + "隐私政策", Utils.getPricacyUrl());
                break;
            default:
                break;
        }

    }


}
