/*
 * Sends one tracking event to every channel's reporter in turn. All reporters share one callback
 * that only logs the outcome by event type. The public methods differ only in the event name and
 * the fee they pass.
 */
package com.mg.ailths.api2;

import android.app.Activity;

import com.mg.ailths.api.AdEventReporter;
import com.mg.ailths.api.DebugLog;
import com.mg.ailths.api.HttpClient;
import com.mg.ailths.utils.CommonSetting;

/**
 * Reports the activation, retention, login and payment events to the ad tracking of the app's channel
 * (AdEventReporter: each channel's report posts only on its own channel).
 */
public class VipPayManager {
    private static final VipPayManager instance = new VipPayManager();

    public static VipPayManager getInstance() {
        return instance;
    }

    public void reportActivation(Activity activity) {
        report(activity, "activate", "");
    }

    /** A launch on a new day: reported once for that day. */
    public void reportRetention(Activity activity, String day) {
        // The day is recorded before reporting, whether or not the report then succeeds.
        CommonSetting.instance().setIsRetainFirst(day);
        report(activity, "retain", "");
    }

    public void reportLogin(Activity activity) {
        report(activity, "login", "");
    }

    /**
     * amount is passed through unchanged as the fee; every other event sends an empty fee.
     */
    public void pay(Activity activity, String amount) {
        report(activity, "pay", amount);
    }

    private void report(Activity activity, String eventType, String fee) {
        // the reports' tracking URLs reach the server through the HTTP client's setting
        HttpClient.INSTANCE.init();
        // Builds a fresh reporter for each event on the application context, so it holds no
        // Activity. The Activity itself goes only to the Huawei report.
        AdEventReporter reporter = new AdEventReporter(activity.getApplicationContext());
        AdEventReporter.Callback callback = new AdEventReporter.Callback() {
            @Override
            public void onSuccess(String result) {
                DebugLog.logger.i(eventType + " reported");
            }

            @Override
            public void onError(String errorMsg) {
                DebugLog.logger.i(eventType + " not reported: " + errorMsg);
            }
        };
        // The reports run in this fixed order and all use the same callback, so one event can log
        // several lines.
        reporter.reportAdEvent(eventType, fee, callback);
        reporter.reportOppoEvent(eventType, fee, callback);
        reporter.reportHuaweiEvent(activity, eventType, fee, callback);
        reporter.reportVivoCommonEvent(eventType, fee, callback);
        reporter.reportBaiduEvent(eventType, fee, callback);
        reporter.reportVivoEvent(eventType, fee, callback);
        reporter.reportXiaomiEvent(eventType, fee, callback);
    }
}
