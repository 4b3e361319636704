// Stand-in for the Xiaomi game SDK (not served; sign-in and billing are not rebuilt). Init reports ready
// (-2001). miLogin signs in at once (-3007) as this installation's own account: a uid made once and kept
// in the stand-in's preferences, a new session id per sign-in, no avatar. miUniPay always ends unpaid
// (-4000, pay failed): there is no pay service behind it. Answers come on the main thread, as from the
// SDK. The stand-in shows no toasts or dialogs and raises no alerts.
package com.xiaomi.gamecenter.appjoint;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;
import com.xiaomi.gamecenter.appjoint.entry.MiAppInfo;
import com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private MiAccountInfo loginInfo;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public static void setApplication(Application application) {
    }

    public static void Init(Activity activity, MiAppInfo appInfo, OnInitProcessListener listener) {
        MAIN.post(() -> listener.finishInitProcess(-2001, "init success"));
    }

    public void setToastDisplay(boolean display) {
    }

    public void setAlertDialogDisplay(boolean display) {
    }

    public void setOnAlertListener(OnAlertListener listener) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener, int accountType, String loginType, String uid) {
        SharedPreferences prefs = activity.getSharedPreferences("mi_game_stub", Activity.MODE_PRIVATE);
        String accountId = prefs.getString("uid", null);
        if (accountId == null) {
            accountId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", accountId).apply();
        }
        MiAccountInfo account = new MiAccountInfo(accountId, UUID.randomUUID().toString(),
                "小米用户" + accountId.substring(0, 4), "");
        MAIN.post(() -> {
            loginInfo = account;
            listener.finishLoginProcess(-3007, account);
        });
    }

    public MiAccountInfo getLoginInfo() {
        return loginInfo;
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener, String payType, Object extra) {
        MAIN.post(() -> listener.finishPayProcess(-4000, "pay failed"));
    }
}
