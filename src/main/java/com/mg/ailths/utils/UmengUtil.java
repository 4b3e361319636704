/*
 * Sends user events to Umeng analytics through MobclickAgent.onEvent, with the click exports also
 * passing a text line to impl.record. Both two-argument export methods build the same strings and
 * report under the user_intent id. Any exception while reporting is caught, and its message goes
 * to impl.error, so callers never see a failure.
 */
package com.mg.ailths.utils;

import android.content.Context;

import com.mg.ailths.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import Logger.sink.log.impl;

/**
 * 友盟工具类
 */
public class UmengUtil {

    public static final String LOG = "LOG";
    public static final String USER_INTENT = "user_intent";

    /**
     * 上报点击事件，有页面
     *
     * @param page     页面(如果是应用的日志，取固定值 LOG)
     * @param function 功能
     */
    public static void exportEvent(String page, String function) {
        try {
            // The recorded line has "false" appended directly after the function name. The text
            // sent to Umeng uses a full-width colon after 页面 and has no suffix.
            String content = "点击事件 页面:" + page + " ;功能名:" + function + "false";
            impl.record(content);
            event(BaseApplication.getAppContext(), USER_INTENT, "点击事件 页面：" + page + " ;功能名:" +
                    function);
        } catch (Exception e) {
            impl.error(e.getMessage());
        }
    }

    /**
     * @param page     页面(如果是应用的日志，取固定值  LOG)
     * @param function 功能
     */
    public static void exportEventLog(String page, String function) {
        try {
            String content = "点击事件 页面:" + page + " ;功能名:" + function + "false";
            impl.record(content);
            event(BaseApplication.getAppContext(), USER_INTENT, "点击事件 页面：" + page + " ;功能名:" +
                    function);
        } catch (Exception e) {
            impl.error(e.getMessage());
        }
    }

    /**
     * @param function 功能
     */
    public static void exportEvent(String function) {
        try {
            // Unlike the click exports, this one writes no impl.record line before sending.
            event(BaseApplication.getAppContext(), USER_INTENT, "成功创作 功能名:" + function);
        } catch (Exception e) {
            impl.error(e.getMessage());
        }
    }

    /**
     * 统计点击行为事件
     */
    public static void event(Context context, String callId) {
        MobclickAgent.onEvent(context, callId);
    }

    //统计点击行为事件
    public static void event(Context context, String callId, String value) {
        // Sends the value string as the event's label under the given id.
        MobclickAgent.onEvent(context, callId, value);
    }

    //统计点击行为事件
    public static void event(Context context, String callId, HashMap<String, String> map) {
        MobclickAgent.onEvent(context, callId, map);
    }

}
