/*
 * Holds a device ID and key, read from the RemoteConfig singleton each time an instance is built.
 */
package com.mg.ailths.o0oO0o0;

import com.mg.ailths.api2.RemoteConfig;

/**
 * 设备ID与密钥
 */
public class DeviceInfo {
    public String deviceId = RemoteConfig.getInstance().getTxRecordId();
    public String deviceKey = RemoteConfig.getInstance().getTxRecordKey();
}
