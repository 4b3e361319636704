package com.fenvero.common;

import android.app.Application;

import com.fenvero.common.ValidationState.DeviceInfo;

/**
 * SDK 入口：初始化 OaidManager，并提供设备信息
 */
public class CommonSdk {
    private static final CommonSdk instance = new CommonSdk();

    public static CommonSdk getInstance() {
        return instance;
    }

    /**
     * @param sdkKey SDK 密钥，也是 AES 密钥的盐
     */
    public void init(Application application, String sdkKey) {
        OaidManager.getInstance().setApplication(application);
        OaidManager.getInstance().init(sdkKey, new DeviceInfo());
    }

    /**
     * 未初始化时抛出异常
     */
    public DeviceInfo getDeviceInfo() throws Exception {
        return OaidManager.getInstance().getConfig();
    }
}
