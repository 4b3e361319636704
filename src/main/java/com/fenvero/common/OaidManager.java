package com.fenvero.common;

import android.app.Application;
import android.os.Handler;

import com.fenvero.common.ValidationState.DeviceInfo;
import com.fenvero.common.handler.HandlerHost;
import com.fenvero.common.handler.HandlerUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * Singleton that holds the shared SDK key, the DeviceInfo that receives the OAID and the retry
 * count. It is also the HandlerHost on which OaidCallback posts its retries.
 */
public class OaidManager implements HandlerHost {
    private static final String TAG = "MySdk";

    /**
     * Declared volatile so that the double-checked lock in getInstance never hands out a partly
     * built instance.
     */
    private static volatile OaidManager instance;
    public static String sdkKey;
    private Application application;
    private DeviceInfo config;
    private final int maxRetries = 3;
    /**
     * Read and incremented by OaidCallback. Because it lives on the singleton, every fetchOaid
     * call shares the same count.
     */
    int retryCount = 0;

    private OaidManager() {
    }

    /**
     * 设置 SDK 密钥。
     * @param key SDK 密钥
     */
    public static void setSdkKey(String key) {
        sdkKey = key;
    }

    /**
     * 获取 OaidManager 的单例实例。
     * 使用双重检查锁定来确保线程安全。
     * @return OaidManager 的单例实例
     */
    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取 SDK 密钥。
     * @return SDK 的密钥。
     */
    public static String getSdkKey() {
        return sdkKey;
    }

    /**
     * 初始化 SDK 的密钥和配置。
     * @param sdkKey SDK 的密钥
     * @param config 配置信息
     */
    public void init(String sdkKey, DeviceInfo config) {
        // This writes the static key, so it replaces whatever setSdkKey stored, for every caller.
        OaidManager.sdkKey = sdkKey;
        this.config = config;
    }

    /**
     * 获取当前应用的 Application 实例。
     * @return 当前应用的 Application 实例
     */
    public Application getApplication() {
        return application;
    }

    /**
     * 获取配置信息。
     * @return 配置信息
     */
    public DeviceInfo getConfig() throws Exception {
        // Throws instead of returning null. OaidCallback catches this exception and still passes
        // the OAID on to its listener.
        if (config == null){
            throw new Exception("config is null");
        }
        return config;
    }

    /**
     * 获取 OAID。
     * @param application 应用的 Application 实例
     * @param getOaidListener 获取 OAID 的回调接口
     */
    public void fetchOaid(Application application, OnGetOaidListener getOaidListener) {
        // Kept so getApplication reflects the latest fetch. Each call builds a new OaidCallback
        // that carries this application and listener for any retry.
        this.application = application;
        UMConfigure.getOaid(application, new OaidCallback(this, getOaidListener, application));
    }

    // Setter methods
    /**
     * 设置应用实例。
     * @param application 应用实例
     */
    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * 设置配置信息。
     * @param config 配置信息
     */
    public void setConfig(DeviceInfo config) {
        this.config = config;
    }

    /**
     * Each task method below delegates to HandlerUtils, keyed by this instance.
     */
    @Override
    public Handler getHandler() {
        return HandlerUtils.obtainHandler(this);
    }

    @Override
    public void removeTask(Runnable runnable) {
        HandlerUtils.removeTask(this, runnable);
    }

    @Override
    public void removeAllTasks() {
        HandlerUtils.removeAllTasks(this);
    }

    @Override
    public boolean postTask(Runnable runnable) {
        return HandlerUtils.postTask(this, runnable);
    }

    @Override
    public boolean postDelayedTask(Runnable runnable, long delayMillis) {
        return HandlerUtils.postDelayedTask(this, runnable, delayMillis);
    }

    @Override
    public boolean postAtUptime(Runnable runnable, long uptimeMillis) {
        return HandlerUtils.postAtTime(this, runnable, uptimeMillis);
    }
}
