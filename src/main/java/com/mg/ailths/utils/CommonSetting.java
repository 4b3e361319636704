/*
 * A singleton front over SPUtils. Each getter reads a key with a default and casts the result, and
 * each setter writes the key back. Nothing is cached here, so every read goes through to SPUtils.
 * Each cast assumes SPUtils returns a value of the same type as the default passed in.
 */
package com.mg.ailths.utils;

/**
 * Settings kept on the device through SPUtils: the VIP state, the day markers of the daily and
 * retention checks, the free camera uses and the limits the server sets.
 */
public class CommonSetting {
    /**
     * Created eagerly. The class has no state of its own, so the instance only groups the
     * accessors.
     */
    private static final CommonSetting instance = new CommonSetting();

    public static CommonSetting instance() {
        return instance;
    }

    /** "1" for a VIP, "-1" after logging out, "" when never set. */
    public String getVipStatus() {
        return (String) SPUtils.get("vip_status", "");
    }

    public void setVipStatus(String status) {
        SPUtils.put("vip_status", status);
    }

    /** "yyyy-MM-dd HH:mm:ss", or "". */
    public String getVipEndTime() {
        return (String) SPUtils.get("vip_end_time", "");
    }

    public void setVipEndTime(String endTime) {
        SPUtils.put("vip_end_time", endTime);
    }

    /** The last day ("yyyy-MM-dd") the app was opened, "" at first. */
    public String getIsTodayFirst() {
        return (String) SPUtils.get("is_today_first", "");
    }

    public void setIsTodayFirst(String day) {
        SPUtils.put("is_today_first", day);
    }

    /** The day retention was last counted, "0" while none has been. */
    public String getIsRetainFirst() {
        // The default here is "0", not "" as for the day marker above, so on a fresh install a
        // check against "" does not match.
        return (String) SPUtils.get("is_retain_first", "0");
    }

    public void setIsRetainFirst(String day) {
        SPUtils.put("is_retain_first", day);
    }

    /** How many times the camera was opened without VIP. */
    public int getCameraFreeNums() {
        // Unboxed from Integer, so the stored value must be an int; the default of 0 covers a
        // fresh install.
        return (Integer) SPUtils.get("camera_free_nums", 0);
    }

    public void setCameraFreeNums(int count) {
        SPUtils.put("camera_free_nums", count);
    }

    /**
     * From here on the setters have no getter in this class. The quota values are text, like
     * ConsumeInfo's, while consume_nums is an int.
     */
    public void setConsumeNums(int count) {
        SPUtils.put("consume_nums", count);
    }

    public void setAIWriteLimit(String limit) {
        SPUtils.put("ai_write_limit", limit);
    }

    public void setAIWriteNum(String num) {
        SPUtils.put("ai_write_num", num);
    }

    public void setSeniorLimit(String limit) {
        SPUtils.put("senior_limit", limit);
    }

    public void setSeniorNum(String num) {
        SPUtils.put("senior_num", num);
    }

    public void setOriginalLimit(String limit) {
        SPUtils.put("original_limit", limit);
    }

    public void setOriginalNum(String num) {
        SPUtils.put("original_num", num);
    }

    /**
     * The three URLs are stored as given, with no check, and each call replaces the value stored
     * before.
     */
    public void setBackgroundMusicUrl(String url) {
        SPUtils.put("background_music_url", url);
    }

    public void setFeedBackUrl(String url) {
        SPUtils.put("feedback_url", url);
    }

    public void setVideoUrl(String url) {
        SPUtils.put("video_url", url);
    }
}
