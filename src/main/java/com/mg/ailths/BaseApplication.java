/*
 * Application subclass that stores itself in static fields for code without a context, and follows
 * the activity lifecycle to keep a list of live activities and the one in front. Consent-gated
 * setup has to be triggered explicitly through initAfterAgreement, which starts CommonSdk before
 * asking OaidManager for the OAID. exitApp uses the tracked list to finish everything before
 * ending the process.
 */
package com.mg.ailths;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvero.common.CommonSdk;
import com.fenvero.common.OaidManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the app context under the names the code reads and tracks the activities.
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * appContext and context are both set to this application in onCreate; they are null before it
     * runs.
     */
    public static Context appContext;
    public static Context context;
    public static Activity currentActivity;
    private static BaseApplication instance;
    /**
     * Activities from creation to destruction, in creation order, filled by the lifecycle
     * callbacks below.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        context = this;
        // Registers here so that every activity created after the app starts is tracked.
        registerActivityLifecycleCallbacks(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns appContext, not the separate context field.
     */
    public static Context getContext() {
        return appContext;
    }

    /** Starts what needs the user's consent: the device-info SDK and the OAID. */
    public void initAfterAgreement() {
        // The SDK has to be initialised first, because initOaid checks getOaid, which reads the
        // SDK's DeviceInfo.
        CommonSdk.getInstance().init(this, getPackageName());
        initOaid();
    }

    /** Asks the SDK for the OAID while it has none; the answer is stored in its DeviceInfo. */
    public static void initOaid() {
        if (TextUtils.isEmpty(getOaid())) {
            // Passes no callback, so the caller does not learn when the value arrives; later
            // getOaid calls pick it up.
            OaidManager.getInstance().fetchOaid(instance, null);
        }
    }

    /** The OAID the SDK keeps (saved across starts), or "" before consent and until it arrives. */
    public static String getOaid() {
        try {
            // Any exception, for example before the SDK is initialised, is turned into "".
            return CommonSdk.getInstance().getDeviceInfo().getOaid();
        } catch (Exception e) {
            return "";
        }
    }

    /** Finishes every open activity and ends the process. */
    public void exitApp() {
        // Iterates a copy, so removals through onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Kills this process right after asking the activities to finish, without waiting for them
        // to be destroyed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        // The newest activity counts as current from creation on, even before it resumes.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        // Clears the current activity only if it is the one being destroyed, so a newer current
        // activity is left alone.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
