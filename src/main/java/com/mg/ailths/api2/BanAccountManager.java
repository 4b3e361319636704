/*
 * Keeps a per-user record of content violations in Hawk storage, as one HashMap from user id to
 * BanInfo saved under banKey. Each storage accessor makes sure Hawk is built, reads the whole map,
 * changes it and writes the whole map back. recordAndShowBan ties it together: it bumps the user's
 * count and compares it with the server's ban threshold from RemoteConfig. It then saves the
 * result, flags AppConfig for a later ban check, posts a user-info refresh on RxBus and shows the
 * notice dialog.
 */
package com.mg.ailths.api2;

import android.app.Activity;
import android.content.Context;

import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.BaseApplication;
import com.mg.ailths.aiui.dialog.NoticeDialog;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.NetworkCallbacks;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.manager.bean.BanInfo;
import com.mg.ailths.utils.StringUtil;
import com.mg.baseutils.util.ToastUtils;
import com.mg.ailths.AppConfig;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BanAccountManager {
    private static BanAccountManager instance;
    /**
     * Application context taken by the constructor; Hawk is built with it and the network
     * callbacks toast with it.
     */
    private static Context appContext;
    /**
     * The single Hawk key holding the whole user-id-to-BanInfo map; maps saved under an earlier
     * key value would no longer be read.
     */
    public static String banKey = "banAccount";
    /** The parameters of the last chat request whose text the server flagged as illegal. */
    private String flaggedParams = null;

    public BanAccountManager() {
        appContext = BaseApplication.getAppContext();
    }

    public static BanAccountManager getInstance() {
        if (instance == null) {
            synchronized (BanAccountManager.class) {
                if (instance == null) {
                    instance = new BanAccountManager();
                }
            }
        }
        return instance;
    }

    public boolean hasBans() {
        ensureHawkInit();
        return Hawk.contains(banKey);
    }

    public HashMap<String, BanInfo> getBanMap() {
        ensureHawkInit();
        // recordAndShowBan treats a null result here as no record for anyone yet.
        return Hawk.get(banKey);
    }

    public BanInfo getBanInfo(String userid) {
        ensureHawkInit();
        // Missing key or missing user id both give null.
        if (Hawk.contains(banKey)) {
            HashMap<String, BanInfo> banMap = Hawk.get(banKey);
            if (banMap.containsKey(userid)) {
                return banMap.get(userid);
            }
        }
        return null;
    }

    public void saveBanInfo(String userid, BanInfo banInfo) {
        ensureHawkInit();
        // Read-modify-write of the whole map: the new entry replaces any earlier one for the same
        // user id, and the full map is written back because Hawk holds it as one value.
        if (Hawk.contains(banKey)) {
            HashMap<String, BanInfo> banMap = Hawk.get(banKey);
            banMap.put(userid, banInfo);
            Hawk.put(banKey, banMap);
        } else {
            HashMap<String, BanInfo> banMap = new HashMap<>();
            banMap.put(userid, banInfo);
            Hawk.put(banKey, banMap);
        }
    }

    public void clearBans() {
        ensureHawkInit();
        Hawk.delete(banKey);
    }

    /**
     * Counts one more violation for userid, then saves and shows it. BanInfo.number is kept as a
     * decimal string, so it is parsed, incremented and turned back into text; a missing map or
     * entry starts it at "1".
     */
    public void recordAndShowBan(Activity activity, String userid) {
        HashMap<String, BanInfo> banMap = getBanMap();
        BanInfo banInfo;
        if (banMap == null) {
            banInfo = new BanInfo();
            banInfo.userid = userid;
            banInfo.number = "1";
        } else {
            banInfo = banMap.get(userid);
            if (banInfo == null) {
                banInfo = new BanInfo();
                banInfo.userid = userid;
                banInfo.number = "1";
            } else {
                banInfo.number = "" + (Integer.parseInt(banInfo.number) + 1);
            }
        }

        // State becomes "1" once the count reaches the remote ban number and stays "0" below it.
        // With a threshold of 3, a user at "2" moves to "3" and gets state "1"; a first violation
        // gets "0".
        int banNum = RemoteConfig.getInstance().getBanNum();
        if (Integer.parseInt(banInfo.number) < banNum) {
            banInfo.state = "0";
        } else {
            banInfo.state = "1";
        }
        // 保存到hawk
        saveBanInfo(userid, banInfo);
        // The next chat reply the server accepts shows the ban is over.
        AppConfig.banCheckPending = true;
        // Screens listening on the "refresh" tag reload user info so they show the new state.
        RxBus.get().post("refresh", new RefreshEvent("userinfo"));

        NoticeDialog dialog = new NoticeDialog(activity);
        dialog.setNoticeType(2);
        // The dialog gets the updated count, not the one read from storage.
        dialog.setViolationCount(Integer.parseInt(banInfo.number));
        dialog.show();
    }

    /**
     * Held in memory on the singleton only, not in Hawk, so it does not survive a process restart.
     */
    public void setFlaggedParams(String params) {
        flaggedParams = params;
    }

    public String getFlaggedParams() {
        return flaggedParams;
    }

    public boolean hasFlaggedParams() {
        return !StringUtil.isEmpty(getFlaggedParams());
    }

    /** Ban checks are on while the server's config names a ban threshold. */
    public boolean isEnabled() {
        return RemoteConfig.getInstance().getBanNum() > 0;
    }

    /**
     * Hawk is built once per process. The accessors here call this before touching storage. Hawk 2.0.1's
     * defaults stand for the 1.x settings: encrypted values (Conceal where the device has it), SharedPreferences
     * storage, no log.
     */
    public void ensureHawkInit() {
        if (!Hawk.isBuilt()) {
            Hawk.init(appContext).build();
        }
    }

    /**
     * Calls API "1104" with empty parameters. Status "0" posts a user-info refresh; any other
     * status toasts the server's descinfo, and a network error toasts the error text. A response
     * that is not valid JSON is only printed.
     */
    private void fetchBanStatus() {
        ApiRequests.getData(appContext, "1104", "", new NetworkCallbacks.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    if (status.equals("0")) {
                        RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                    } else {
                        ToastUtils.show(appContext, obj.getString("descinfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.show(appContext, error);
            }
        });
    }

    /**
     * Drops one user's record and rewrites the map; an absent map or user id leaves storage
     * untouched.
     */
    public void removeBan(String userid) {
        ensureHawkInit();
        if (Hawk.contains(banKey)) {
            HashMap<String, BanInfo> banMap = Hawk.get(banKey);
            if (banMap.containsKey(userid)) {
                banMap.remove(userid);
                Hawk.put(banKey, banMap);
            }
        }
    }

}
