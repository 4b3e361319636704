/*
 * Keeps lists of PersonalInfo records in Hawk storage under string keys, through one shared
 * instance reached via getInstance. Each save or load first calls ensureHawkInit, so Hawk is built
 * from the application context on first use and either call may come first. Saving replaces
 * whatever list was stored under the key, and loading an absent key gives a new empty list rather
 * than null. The public strings hold storage keys and display labels, and the class itself reads
 * none of them.
 */
package com.mg.ailths.aiui.activity.personal;

import android.content.Context;

import com.mg.ailths.BaseApplication;
import com.mg.ailths.network.bean.PersonalInfo;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoCache {
    public static String ipInfoKey = "ip_info";
    public static String packageInfoKey = "package_info";
    public static String modelKey = "model";
    public static String snKey = "SN";
    public static String androidIdKey = "AndroidID";
    public static String oaidKey = "OAID";
    public static String systemVersionKey = "system_version";
    public static String screenDisplayKey = "screen_display";
    public static String wifiStatusKey = "wifi_status";
    public static String clipboardKey = "clipboard";
    public static String phoneUserInfoKey = "userinfo_phone";
    public static String thirdUserInfoKey = "userinfo_third";

    public static String systemLogKey = "system_log";
    public static String clipboardText = "剪切板";
    public static String hardwareModel = "硬件型号(Model)";
    public static String androidId = "AndroidID";
    public static String serialNumberKey = "SN";
    public static String oaid = "OAID";
    public static String osVersion = "操作系统版本";
    public static String resolution = "分辨率";
    public static String operator = "运营商";
    public static String appInstallInfoKey = "App安装信息";
    public static String systemLog = "系统日志";
    public static String loginIpInfo = "登录IP信息";
    public static String phoneLogin = "手机号登录";
    public static String thirdPartyLogin = "三方登录";
    /**
     * Static and set by the constructor, so it stays null until the first instance exists;
     * ensureHawkInit reads it.
     */
    private static Context appContext;
    // 单例对象
    private static PersonalInfoCache instance;

    public PersonalInfoCache() {
        appContext = BaseApplication.getAppContext();
    }

    public static PersonalInfoCache getInstance() {
        // The outer test skips locking once the instance is set, and the inner one stops two
        // threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (PersonalInfoCache.class) {
                if (instance == null) {
                    instance = new PersonalInfoCache();
                }
            }
        }
        return instance;
    }

    // 个人信息存入Hawk存储
    public void savePersonalInfo(String key, List<PersonalInfo> list) {
        ensureHawkInit();
        Hawk.put(key, list);
    }

    /**
     * Hawk is built once per process; Hawk 2 encrypts (Conceal, plain where its native library is
     * missing), keeps its data in shared preferences and logs nothing by default. If it is already
     * built, nothing changes and the earlier settings stay in force.
     */
    public void ensureHawkInit() {
        if (Hawk.isBuilt()) {
        } else {
            Hawk.init(appContext)
                    .build();
        }

    }


    // 从Hawk存储获取个人信息
    public List<PersonalInfo> getPersonalInfo(String key) {
        List<PersonalInfo> list;
        ensureHawkInit();
        if (Hawk.contains(key)) {
            list = Hawk.get(key);
        } else {
            // A fresh list on each call, so callers may add to it without changing what is stored.
            list = new ArrayList<PersonalInfo>();
        }
        return list;

    }


}
