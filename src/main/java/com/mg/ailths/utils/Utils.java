/*
 * Static helpers that read device and package facts, do decimal arithmetic on numbers held as
 * text, set up the status bar, create storage folders, and open common dialogs and screens.
 * Package lookups go through BaseApplication's context, so they need the application to be set up
 * first. The dialog helpers only build and show a dialog; their outcomes reach callers through the
 * listener or handler passed in. initSDCard ties folder creation to an RxBus event, and
 * lastClickTime is the one piece of shared state.
 */
package com.mg.ailths.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.fenvero.common.toast.OnItemsClickListener;
import com.fenvero.common.util.DisplayUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.commonsdk.UMConfigure;
import com.mg.ailths.AppConfig;
import com.mg.ailths.BaseApplication;
import com.mg.ailths.aiui.activity.permission.PermissionActivity;
import com.mg.ailths.api.NetworkCallbacks;
import com.mg.ailths.event.RefreshEvent;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * App helpers: device and app facts, formatting, the status bar and the storage folders.
 */
public class Utils {
    /**
     * Epoch milliseconds of the last isFastDoubleClick call. It starts at 0, so the first call
     * measures against 0 and reports a slow click for any ordinary ms.
     */
    private static long lastClickTime;

    /**
     * True when the device has a connected network.
     */
    public static boolean isHasNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no active network. The null check turns
        // that into false, as it does for a network that exists but is not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the previous click came less than ms ago; the click is remembered either way.
     */
    public static boolean isFastDoubleClick(long ms) {
        long now = System.currentTimeMillis();
        // With ms 500, a previous click at 1000 and now at 1300, the gap of 300 is under 500, so
        // this click is fast. The time is stored before returning, so a run of rapid taps is
        // measured against the latest tap, not the first.
        boolean fast = now - lastClickTime < ms;
        lastClickTime = now;
        return fast;
    }

    public static int dip2px(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }

    public static int getScreenW(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int getScreenH(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }

    /**
     * The screen size in pixels: {width, height}.
     */
    public static int[] getScreenSize(Context context) {
        // Index 0 holds the width and index 1 the height, in a new array on every call.
        return new int[]{getScreenW(context), getScreenH(context)};
    }

    public static String getAndroidId() {
        return getDeviceId(BaseApplication.getAppContext());
    }

    /**
     * The device's Android id.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The channel the package was built for (manifest meta-data UMENG_CHANNEL), "" when it names
     * none.
     */
    public static String getAppChannel() {
        try {
            Context context = BaseApplication.getAppContext();
            // GET_META_DATA is needed; without it the metaData field of the returned
            // ApplicationInfo is left null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A missing meta-data bundle and a missing key both fold into the empty string, so
            // this method never returns null.
            String channel = metaData == null ? null : metaData.getString("UMENG_CHANNEL");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    private static PackageInfo getPackageInfo() {
        Context context = BaseApplication.getAppContext();
        try {
            // Flag 0 asks only for the basic package fields, which include versionCode and
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The checked NameNotFoundException becomes an unchecked IllegalStateException, so
            // callers of the version getters need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Formats a number given as text with a DecimalFormat pattern, e.g. ("#.##", "19.900") gives
     * "19.9".
     */
    public static String setFormat(String pattern, String number) {
        // new BigDecimal throws NumberFormatException for text that is not a number, such as
        // "abc". BigDecimal keeps the exact decimal value, so no binary rounding reaches the
        // output.
        return new DecimalFormat(pattern).format(new BigDecimal(number));
    }

    /**
     * a / b rounded half up to scale decimals, e.g. ("30", "90", 1) gives "0.3".
     */
    public static String div(String a, String b, int scale) {
        // A zero b makes divide throw ArithmeticException. As a second example, ("2", "3", 2)
        // gives 0.666..., which rounds half up to "0.67"; toPlainString keeps exponent forms such
        // as 1E+3 out of the result.
        return new BigDecimal(a).divide(new BigDecimal(b), scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Lays the activity under a transparent status bar with dark icons; view is the title bar
     * that is moved below it.
     */
    public static void setStatusBar(Activity activity, View view) {
        // keyboardEnable with SOFT_INPUT_ADJUST_RESIZE lets the window shrink above the soft
        // keyboard. init() comes last because it applies everything set before it.
        ImmersionBar.with(activity)
                .titleBar(view)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
    }

    /**
     * Creates the app's folders on the shared storage (needs the storage permission).
     */
    public static void createDirectory() {
        // mkdirs also creates missing parent folders and returns false when the folder already
        // exists, so calling this again changes nothing. The return values are not checked.
        new File(CommonConfig.getConfPath()).mkdirs();
        new File(CommonConfig.getMusicPath()).mkdirs();
        new File(CommonConfig.getImagePath()).mkdirs();
        new File(CommonConfig.getImageGIFPath()).mkdirs();
    }

    /**
     * Creates the temporary folder in the app's cache.
     */
    public static void createCacheDirectory() {
        new File(CommonConfig.getTmpPath()).mkdirs();
    }

    /**
     * Called once storage access is granted: creates the folders and tells the screens waiting
     * for it ("init_sdcard").
     */
    public static void initSDCard() {
        // The folders are created before the event goes out on the "refresh" tag, so screens
        // reacting to "init_sdcard" can write into them straight away.
        createDirectory();
        RxBus.get().post("refresh", new RefreshEvent("init_sdcard"));
    }

    /**
     * Whether text recognition may start. Its requests go to the app's own backend
     * (CameraHelper, {base}/ocr), which asks for no access token, so there is none to wait for.
     */
    public static boolean checkTokenStatus() {
        return true;
    }

    /**
     * Opens the login screen (from a non-activity context in a new task).
     */
    public static void goLogin(Context context) {
        Intent intent = new Intent().setClassName(context, "com.mg.ailths.aiui.activity.mine.LoginActivity");
        // startActivity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. From an
        // activity, the login screen joins the current task instead.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts Umeng (its share module signs in with WeChat and QQ) under the app's key and channel.
     */
    public static void UMInit(Context context) {
        // The channel reported is AppConfig.channel, not the value of getAppChannel, and the last
        // argument, the push secret, is passed empty.
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", AppConfig.channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * Opens the customer service (Qiyu); source tells where from (0: the violation notice and the Mine tab).
     */
    public static void goService(int source, Context context) {
        // source is turned into text for the ConsultSource, and the same text is used as both the
        // screen title and the source title.
        Unicorn.openServiceActivity(context, "联系客服", new ConsultSource(String.valueOf(source), "联系客服", null));
    }

    /**
     * Asks to confirm paying with payType (1 WeChat, 2 Alipay); confirming calls onItemsClick(1).
     */
    public static void showPayTip(Activity activity, int payType, NetworkCallbacks.OnItemsClickListener listener) {
        // Any payType other than 1 shows the second payment label. Cancel has a null handler, so
        // it only closes the dialog and the listener is not called.
        new AlertDialog.Builder(activity)
                .setTitle("确认支付")
                .setMessage("将使用" + (payType == 1 ? "微信" : "支付宝") + "支付，虚拟商品开通后不支持退款，是否继续？")
                .setNegativeButton("取消", null)
                .setPositiveButton("去支付", (dialog, which) -> listener.onItemsClick(1))
                .show();
    }

    /**
     * Explains why a permission is needed and asks for consent: agreeing clears refuseKey and calls onGranted(),
     * refusing sets refuseKey.
     */
    public static void showRequestPermission(Context context, String message, String refuseKey, NetworkCallbacks.ErrorHandler handler) {
        // Refusing only records true under refuseKey; handler is not called, so the caller hears
        // nothing back in that case.
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(message)
                .setNegativeButton("拒绝", (dialog, which) -> SPUtils.put(refuseKey, true))
                .setPositiveButton("同意", (dialog, which) -> {
                    // The flag is cleared before onGranted runs, so code in onGranted that reads
                    // refuseKey already sees false.
                    SPUtils.put(refuseKey, false);
                    handler.onGranted();
                })
                .show();
    }

    /**
     * Opens PermissionActivity, which explains each permission (tips[i] for permissions[i]) and then
     * asks for them one by one.
     */
    public static void goPermission(Context context, ArrayList<String> tips, ArrayList<String> permissions) {
        // tips and permissions are paired by index, so both lists must have the same length and
        // order.
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putStringArrayListExtra("tips", tips);
        intent.putStringArrayListExtra("permissions", permissions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A prompt with two buttons, left and right; the listener hears 0 for left and 1 for right.
     */
    public static void showTip(Activity activity, String msg, String left, String right, OnItemsClickListener listener) {
        // setCancelable(false) blocks closing by the back key or an outside touch, so the user can
        // only close the dialog with one of the two buttons.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(left, (dialog, which) -> listener.onItemsClick(0))
                .setPositiveButton(right, (dialog, which) -> listener.onItemsClick(1))
                .show();
    }

    /**
     * The privacy policy page (served by the app's backend).
     */
    public static String getPricacyUrl() {
        // The base address is read from AppConfig on every call, not cached here.
        return AppConfig.getBaseUrl() + "/pages/privacy.html";
    }

    /**
     * The user terms page (served by the app's backend).
     */
    public static String getUserStatementUrl() {
        return AppConfig.getBaseUrl() + "/pages/terms.html";
    }

    /**
     * At the start, before any text recognition. The recognition requests go to the app's own
     * backend (CameraHelper, {base}/ocr), which asks for no access token, so none is fetched here.
     */
    public static void initAccessToken() {
    }
}
