package com.fenvero.common.ValidationState;

import com.fenvero.common.util.HashUtils;
import com.fenvero.common.util.PreferenceUtils;
import com.fenvero.common.util.TextChecker;

/**
 * 包含设备信息的类。
 * 提供设备的唯一标识和其他相关信息的获取和设置方法。
 */
public class DeviceInfo {
    private String imsi; // 国际移动用户识别码
    private String carrier; // 运营商信息
    private String manufacturer; // 设备制造商
    private String imei; // 国际移动设备识别码
    private String meid; // 移动设备识别码
    /**
     * Null means not loaded yet; getOaid fills it from the stored "KEY_OAID" value.
     */
    private String oaid; // Open Anonymous Device Identifier
    private String osVersion; // 操作系统版本
    private String mac; // 设备的MAC地址
    /**
     * Null means not loaded yet; getAndroidId fills it from the stored "KEY_ANDROID" value.
     */
    private String androidId; // Android 设备的唯一标识符
    private String model; // 设备型号
    private String brand; // 设备品牌
    private String appVersion; // 应用程序版本
    private String screenSize; // 屏幕尺寸
    private String serial; // 设备序列号
    private String hardware; // 硬件信息
    private String bluetoothMac; // 蓝牙MAC地址
    private String ipAddress; // IP地址
    private String ssid; // SSID
    private String gaid; // Google Advertising ID
    private String androidIdMd5; // Android ID的MD5值
    private String oaidMd5; // OAID的MD5值
    private String userId; // 用户 ID

    /**
     * 获取IMSI。
     *
     * @return IMSI
     */
    public String getImsi() {
        return imsi;
    }

    /**
     * 设置OAID的MD5值。
     *
     * @param oaidMd5 OAID的MD5值
     */
    public void setOaidMd5(String oaidMd5) {
        this.oaidMd5 = oaidMd5;
    }

    /**
     * 设置IMEI。
     *
     * @param imei IMEI
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * 获取OAID。
     *
     * @return OAID
     */
    public String getOaid() {
        // Only null triggers a read from storage. An empty string set through setOaid is returned
        // as is, without consulting the stored value.
        if (this.oaid == null) {
            this.oaid = (String) PreferenceUtils.get("KEY_OAID", "");
        }
        return this.oaid;
    }

    /**
     * 设置MAC地址。
     *
     * @param mac MAC地址
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * 获取屏幕尺寸。
     *
     * @return 屏幕尺寸
     */
    public String getScreenSize() {
        return screenSize;
    }

    /**
     * 设置SSID。
     *
     * @param ssid SSID
     */
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * 设置Android ID。
     *
     * @param androidId Android ID
     */
    public void setAndroidId(String androidId) {
        // Only a non-empty ID is persisted, so an empty or null value never overwrites the stored
        // one. The field is still replaced either way, and passing null makes the next
        // getAndroidId reload the stored ID.
        if (TextChecker.isNotEmpty(androidId)) {
            PreferenceUtils.put("KEY_ANDROID", androidId);
        }
        this.androidId = androidId;
    }

    /**
     * 获取操作系统版本。
     *
     * @return 操作系统版本
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * 获取制造商。
     *
     * @return 制造商
     */
    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * 获取运营商信息。
     *
     * @return 运营商
     */
    public String getCarrier() {
        return carrier;
    }

    /**
     * 设置运营商信息。
     *
     * @param carrier 运营商
     */
    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    /**
     * 设置应用程序版本。
     *
     * @param appVersion 应用程序版本
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * 设置序列号。
     *
     * @param serial 序列号
     */
    public void setSerial(String serial) {
        this.serial = serial;
    }

    /**
     * 获取Google Advertising ID (GAID)。
     *
     * @return GAID
     */
    public String getGaid() {
        return gaid;
    }

    /**
     * 获取OAID的MD5值。
     *
     * @return OAID的MD5值
     */
    public String getOaidMd5() {
        // The hash is computed once and cached. A later setOaid does not clear it, so it keeps
        // describing the earlier OAID until setOaidMd5 replaces it.
        if (TextChecker.isEmpty(this.oaidMd5)) {
            this.oaidMd5 = HashUtils.md5(getOaid());
        }
        return oaidMd5;
    }

    /**
     * 设置屏幕尺寸。
     *
     * @param screenSize 屏幕尺寸
     */
    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    /**
     * 设置硬件信息。
     *
     * @param hardware 硬件信息
     */
    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    /**
     * 获取Android ID的MD5值。
     *
     * @return Android ID的MD5值
     */
    public String getAndroidIdMd5() {
        // Cached the same way as the OAID hash. Changing the Android ID afterwards does not
        // refresh this value; only setAndroidIdMd5 does.
        if (TextChecker.isEmpty(this.androidIdMd5)) {
            this.androidIdMd5 = HashUtils.md5(getAndroidId());
        }
        return androidIdMd5;
    }

    /**
     * 获取IMEI。
     *
     * @return IMEI
     */
    public String getImei() {
        return imei;
    }

    /**
     * 获取序列号。
     *
     * @return 序列号
     */
    public String getSerial() {
        return serial;
    }

    /**
     * 设置Android ID的MD5值。
     *
     * @param androidIdMd5 Android ID的MD5值
     */
    public void setAndroidIdMd5(String androidIdMd5) {
        this.androidIdMd5 = androidIdMd5;
    }

    /**
     * 获取Android ID。
     *
     * @return Android ID
     */
    public String getAndroidId() {
        // Only null triggers the load from "KEY_ANDROID"; an empty string stays empty and is
        // returned without reading storage.
        if (this.androidId == null) {
            this.androidId = (String) PreferenceUtils.get("KEY_ANDROID", "");
        }
        return this.androidId;
    }

    /**
     * 设置IP地址。
     *
     * @param ipAddress IP地址
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * 获取品牌。
     *
     * @return 品牌
     */
    public String getBrand() {
        return brand;
    }

    /**
     * 获取MAC地址。
     *
     * @return MAC地址
     */
    public String getMac() {
        return mac;
    }

    /**
     * 设置蓝牙MAC地址。
     *
     * @param bluetoothMac 蓝牙MAC地址
     */
    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    /**
     * 设置Google Advertising ID (GAID)。
     *
     * @param gaid GAID
     */
    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    /**
     * 设置OAID。
     *
     * @param oaid OAID
     */
    public void setOaid(String oaid) {
        // Only a non-empty OAID is persisted, so an empty or null value never overwrites the
        // stored one. The field is still replaced, and passing null makes the next getOaid reload
        // the stored OAID.
        if (TextChecker.isNotEmpty(oaid)) {
            PreferenceUtils.put("KEY_OAID", oaid);
        }
        this.oaid = oaid;
    }

    /**
     * 获取硬件信息。
     *
     * @return 硬件信息
     */
    public String getHardware() {
        return hardware;
    }

    /**
     * 获取MEID。
     *
     * @return MEID
     */
    public String getMeid() {
        return meid;
    }

    /**
     * 设置品牌。
     *
     * @param brand 品牌
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * 获取蓝牙MAC地址。
     *
     * @return 蓝牙MAC地址
     */
    public String getBluetoothMac() {
        return bluetoothMac;
    }

    /**
     * 设置MEID。
     *
     * @param meid MEID
     */
    public void setMeid(String meid) {
        this.meid = meid;
    }

    /**
     * 获取IP地址。
     *
     * @return IP地址
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * 获取设备型号。
     *
     * @return 设备型号
     */
    public String getModel() {
        return model;
    }

    /**
     * 设置IMSI。
     *
     * @param imsi IMSI
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * 获取应用程序版本。
     *
     * @return 应用程序版本
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 设置制造商。
     *
     * @param manufacturer 制造商
     */
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    /**
     * 设置设备型号。
     *
     * @param model 设备型号
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * 获取SSID。
     *
     * @return SSID
     */
    public String getSsid() {
        return ssid;
    }

    /**
     * 设置操作系统版本。
     * @param osVersion 操作系统版本
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * 设置用户 ID。
     *
     * @param userId 用户 ID
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 获取 AES 密钥的盐：初始化时给的 SDK 密钥。
     *
     * @return 密钥盐
     */
    public String getKeySalt() {
        return com.fenvero.common.OaidManager.getSdkKey();
    }
}
