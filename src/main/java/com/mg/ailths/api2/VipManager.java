/*
 * Decides whether the user is currently a VIP from the status and end time kept in CommonSetting.
 * It also refreshes both from the server on request, with no callback; screens learn of a refresh
 * only through the RxBus "refresh" event.
 */
package com.mg.ailths.api2;

import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.BaseApplication;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.NetworkCallbacks;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.manager.bean.ChargeInfo;
import com.mg.ailths.utils.CommonSetting;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The VIP state as the server last reported it (kept by CommonSetting): a VIP has status "1" and an end time
 * still to come.
 */
public class VipManager {
    private static final VipManager instance = new VipManager();
    private List<ChargeInfo> chargeInfos = new ArrayList<>();

    public static VipManager getInstance() {
        return instance;
    }

    public boolean isVip() {
        // The times are compared as strings, which matches time order only when the end time uses
        // this same zero-padded yyyy-MM-dd HH:mm:ss layout. An empty end time is never later than
        // now.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        return "1".equals(CommonSetting.instance().getVipStatus())
                && CommonSetting.instance().getVipEndTime().compareTo(now) > 0;
    }

    /** Asks the server for the VIP status and end time (command "vipinfo") and posts RefreshEvent("userinfo"). */
    public void queryVipInfo(String event) {
        // When logged out, no request is sent and no event is posted.
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        ApiRequests.getData(BaseApplication.getAppContext(), "vipinfo", "", new NetworkCallbacks.ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject vip = new JSONObject(result);
                    CommonSetting.instance().setVipStatus(vip.getString("vipStatus"));
                    CommonSetting.instance().setVipEndTime(vip.getString("vipEndTime"));
                    RxBus.get().post("refresh", new RefreshEvent("userinfo"));
                } catch (JSONException e) {
                    // A bad reply is only printed and no event is posted. A reply with vipStatus
                    // but no vipEndTime still leaves the new status set.
                    e.printStackTrace();
                }
            }
        });
    }

    /** The products on sale, as the VIP centre loaded them. */
    public void setChargeInfos(List<ChargeInfo> chargeInfos) {
        this.chargeInfos = chargeInfos;
    }
}
