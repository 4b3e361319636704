// Stand-in for Aliyun one-key login (not served; sign-in is not rebuilt). getLoginToken shows no auth page:
// it answers on the main thread with code "600000" and the token "gateway:" + the number of the device's
// SIM (TelephonyManager.getLine1Number(), "" if there is none or it may not be read); the backend
// stand-in's request 1092 turns that token back into the number. getInstance keeps one helper and gives it
// the listener; setAuthListener(null) silences it. The SDK key, environment check and page settings are
// not needed.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private final Reporter reporter = new Reporter();
    private TokenResultListener listener;

    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    /**
     * Does nothing; in the SDK this check answers through the listener whether one-key login can
     * be used.
     */
    public void checkEnvAvailable(int type) {
    }

    public void keepAuthPageLandscapeFullSreen(boolean fullScreen) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void getLoginToken(Context context, int timeout) {
        String number = null;
        try {
            number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            // the app may not read the number: none
        }
        String ret;
        try {
            ret = new JSONObject().put("code", "600000").put("token", "gateway:" + (number == null ? "" : number)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Only this one answer is sent; the SDK first reports the opened auth page, code 600001,
        // through onTokenSuccess.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onTokenSuccess(ret);
            }
        });
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
