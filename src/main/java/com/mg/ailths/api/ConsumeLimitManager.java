/*
 * Reads and spends the account's usage quota through ApiRequests. fetchConsumeInfo sends request
 * code "1117" with an empty body, parses the reply into ConsumeInfo, and writes the AI-write,
 * senior and original limits and counts into CommonSetting before it checks the status.
 * refreshOrConsume either sends a spend request under code "1043" and refreshes user info on
 * success, or spends nothing and only refreshes PointsManager and posts a RefreshEvent on the
 * RxBus "refresh" tag.
 */
package com.mg.ailths.api;

import android.content.Context;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.action.MessageView;
import com.mg.ailths.R;
import com.mg.ailths.api2.AccountHelper;
import com.mg.ailths.api2.PointsManager;
import com.mg.ailths.network.bean.ConsumeInfo;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.utils.CommonSetting;
import com.mg.ailths.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeLimitManager implements MessageView {

    /**
     * onInfo is called only for status "0"; every other outcome goes to onError.
     */
    public interface ConsumeListener {
        void onError(String msg);

        void onInfo(ConsumeInfo info);
    }

    Context context;
    public ConsumeLimitManager(Context context) {
        this.context = context;
    }

    /**
     * Never sends a spend request; it only refreshes points and posts the user-info event.
     */
    public void refresh(int type) {
        refreshOrConsume(type, false);
    }

    /**
     * Pass a non-null listener: onSuccess checks for null, but the error, failure and catch paths
     * call it without a check.
     */
    public void fetchConsumeInfo(ConsumeListener listener) {
        try {
            ApiRequests.getData(context, "1117", "", new NetworkCallbacks.ApiCallback() {

                @Override
                public void onError(String msg) {
                    listener.onError(msg);
                }

                @Override
                public void onSuccess(String json) {
                    ConsumeInfo info = new Gson().fromJson(json, ConsumeInfo.class);
                    // The counters are stored before the status is checked, so CommonSetting takes
                    // these values even when the reply is an error.
                    CommonSetting.instance().setAIWriteLimit(info.aiWriteLimit);
                    CommonSetting.instance().setAIWriteNum(info.aiWriteNum);
                    CommonSetting.instance().setSeniorLimit(info.seniorLimit);
                    CommonSetting.instance().setSeniorNum(info.seniorNum);
                    CommonSetting.instance().setOriginalLimit(info.originalLimit);
                    CommonSetting.instance().setOriginalNum(info.originalNum);
                    if ("0".equals(info.status)) {
                        if (listener != null) {
                            listener.onInfo(info);
                        }
                    } else {
                        if (listener != null) {
                            if ("100027".equals(info.status)) {
                                listener.onError("请检查权限或升级版本");
                            } else {
                                listener.onError(info.descinfo);
                            }
                        }
                    }

                }

                // Only the message is forwarded; errorCode is dropped.
                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    listener.onError(errorMessage);
                }
            });
        } catch (Exception e) {
            // This covers only exceptions thrown while getData is being called, and reports them
            // as the network_error string resource.
            listener.onError(context.getString(R.string.network_error));
        }
    }

    public void refreshOrConsume(int type, boolean isConsume) {
        // Spending always sends consumecoins 1 and consumetype 1 with a fixed descinfo, so type 3
        // sends {"type":3,"consumecoins":1,...}. Only status "0" triggers refreshUserInfo("",
        // null). Other statuses, errors and parse failures are not reported to anyone.
        if (isConsume) {
            Map<String, Object> info = new HashMap<>();
            info.put("type", type);
            info.put("consumecoins", 1);
            info.put("descinfo", "扣除金币");
            info.put("consumetype", 1);
            ApiRequests.getData(context, "1043", GsonUtils.beanToJson(info), new NetworkCallbacks.ApiCallback() {
                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject obj = new JSONObject(json);
                        String status = obj.getString("status");
                        if (status.equals("0")) {
                            //消费后要刷新用户信息
                            AccountHelper.getInstance(context).refreshUserInfo("", null);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {

                }

            });
        } else {
            PointsManager.getInstance().refresh();
            RxBus.get().post("refresh",new RefreshEvent("userinfo"));
        }
    }
}
