/*
 * Reports app events such as activation or payment to tracking endpoints, with one public method
 * per distribution channel. Each method first compares the static AppConfig.channel with its own
 * channel string and returns without doing anything when they differ. A matching call builds a
 * JSON body from cmd, appid, a base block from buildBaseInfo and a param block holding event type,
 * fee and device identifiers, then POSTs it on a background thread. The response's status field
 * chooses between Callback.onSuccess with the raw body and Callback.onError with a message; any
 * exception yields the network_error string from the stored context. One method fills the shared
 * static AppConfig.trackId before delegating to reportLinkEvent.
 */
package com.mg.ailths.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mg.ailths.AppConfig;
import com.mg.ailths.AppConfig2;
import com.mg.ailths.BaseApplication;
import com.mg.ailths.R;
import com.mg.ailths.api2.AppExecutors;
import com.mg.ailths.api2.RemoteConfig;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.utils.AdUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.hash.HashUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Holds no state besides the context, so one instance can serve every report call; each call reads
 * the shared static configuration afresh when its request body is built.
 */
@Deprecated
public class AdEventReporter {
    /**
     * Read only inside the catch blocks, to resolve R.string.network_error on the worker thread,
     * so the instance keeps this context alive until every started request has finished.
     */
    Context context;

    public AdEventReporter(Context context) {
        this.context = context;
    }


    /**
     * @param eventType 类型，如激活，注册等以事件名区别
     */
    public void reportLinkEvent(final String eventType, final String fee, final Callback callback) {

        // Each call starts a new raw thread, and the callback runs on that thread rather than the
        // main thread, so a caller that updates UI from onSuccess or onError must post back to the
        // main thread itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "https://track.server.example/bizad/adhuawei/linkEvent";
                    URL realUrl = new URL(url);
                    JSONObject postData = new JSONObject();
                    postData.put("cmd", "eventCall");
                    postData.put("appid", "ailths");
                    // The base block is built on the worker thread, so any sha1 load or user
                    // lookup inside buildBaseInfo does not block the caller.
                    postData.put("base", buildBaseInfo());
                    JSONObject param = new JSONObject();
                    //金额
                    if (!StringUtil.isEmpty(fee)) {
                        // The fee key is present only when fee is non-empty; the value is passed
                        // through Utils.setFormat with the pattern "0" before sending, so the
                        // server sees that result rather than the caller's raw string.
                        param.put("fee", Utils.setFormat("0", fee));
                    }
                    //事件类型
                    param.put("eventType", eventType);
                    // Unlike reportAdEvent, which sends a fixed literal, this addf value is taken
                    // from RemoteConfig at send time.
                    param.put("addf", RemoteConfig.getInstance().getAdDef());
                    if (StringUtil.isEmpty(""))
                        param.put("imei", "");
                    else
                        param.put("imei", "");
                    param.put("idfa", "");
                    // This endpoint receives the Android ID unhashed, while reportAdEvent,
                    // reportOppoEvent, reportVivoCommonEvent and reportVivoEvent pass it through
                    // HashUtil.hash.
                    param.put("androidid", Utils.getAndroidId());
                    // initOaid runs before getOaid is read so the value is loaded before use; when
                    // it is still empty, the configured AppConfig.defaultOaid is sent in its
                    // place.
                    BaseApplication.initOaid();
                    if (StringUtil.isEmpty(BaseApplication.getOaid())) {
                        param.put("oaid", AppConfig.defaultOaid);
                    } else {
                        BaseApplication.initOaid();
                        param.put("oaid", BaseApplication.getOaid());
                    }

                    // JSONObject.put replaces an existing key, so this second write leaves a
                    // single idfa entry with the same empty value.
                    param.put("idfa", "");
                    // The trackId is read from the static AppConfig; the delegating method below
                    // fills it first, but a direct caller sends whatever value is currently
                    // stored, which may be empty.
                    param.put("trackid", AppConfig.trackId);
                    postData.put("param", param);


                    // The logged payload includes the device identifiers exactly as they are sent.
                    DebugLog.logger.i(url);
                    DebugLog.logger.i(postData.toString());

                    // Only a 20-second connect timeout is set here; the read timeout keeps the
                    // connection's own setting.
                    HttpURLConnection urlConnection = (HttpURLConnection) realUrl.openConnection();
                    urlConnection.setConnectTimeout(20 * 1000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    String body = postData.toString();
                    // Opening the output stream connects the request; the body is written as UTF-8
                    // bytes to match the charset declared in the Content-Type header.
                    DataOutputStream dop = new DataOutputStream(urlConnection.getOutputStream());
                    dop.write(body.getBytes("utf8"));
                    dop.flush();
                    dop.close();

                    // HttpURLConnection.getInputStream throws for an HTTP error status such as
                    // 500, so such a response never reaches the status check and ends in the catch
                    // with the network_error message.
                    InputStream in = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                    String temp = null;
                    String result = "";
                    // readLine drops line terminators, so a body split across lines is joined
                    // without separators; this is harmless for JSON, whose line breaks are only
                    // whitespace.
                    while ((temp = reader.readLine()) != null) {
                        result += temp;
                    }
                    DebugLog.logger.i(result);
                    // A body that is not a JSON object makes this constructor throw, which also
                    // falls through to the generic network_error message.
                    JSONObject jsonObject = new JSONObject(result);
                    // Android's JSONObject.getString coerces non-string values, so a numeric
                    // status 0 in the response is compared as the string "0"; a missing status key
                    // throws and lands in the catch.
                    String status = jsonObject.getString("status");
                    // Status "0" returns the raw body, "100027" returns a fixed message asking the
                    // user to check permissions or upgrade, and any other code forwards the
                    // server's descinfo; a response without descinfo throws and becomes the
                    // network_error message.
                    if (status.equals("0")) {
                        callback.onSuccess(result);
                    } else if (status.equals("100027")) {
                        callback.onError("请检查权限或升级版本");
                    } else {
                        String descinfo = jsonObject.getString("descinfo");
                        callback.onError(descinfo);
                    }
                } catch (Exception e) {
                    // Every failure, from URL creation through JSON parsing, collapses into this
                    // one message; the callback must be non-null, because a null callback throws
                    // again here and that exception ends the worker thread without being caught.
                    callback.onError(context.getString(R.string.network_error));
                }

            }
        }).start();

    }

    /**
     * Gathers the app and user fields shared by every request; an exception midway is swallowed
     * and the partly filled object is returned, so if UserManager.ensureLoaded throws, the result
     * holds only sha1 and df and the request still goes out.
     */
    public JSONObject buildBaseInfo() {
        JSONObject result = new JSONObject();
        try {
            // The sha1 is loaded lazily on first use and cached on the AppConfig2 singleton, so
            // later calls skip loadSha1.
            if (StringUtil.isEmpty(AppConfig2.getInstance().sha1)) {
                AppConfig2.getInstance().loadSha1();
            }
            result.put("sha1", AppConfig2.getInstance().sha1);
            result.put("df", AppConfig.channel);
            // ensureLoaded is called once per field; each call returns the user object from which
            // userId, sid and deviceId are read.
            result.put("userid", UserManager.ensureLoaded().userId);
            result.put("sid", UserManager.ensureLoaded().sid);
            result.put("deviceid", UserManager.ensureLoaded().deviceId);
            result.put("osid", AppConfig2.getInstance().osid);
            result.put("lg", AppConfig2.getInstance().lg);
            result.put("version", AppConfig2.getInstance().version);
            result.put("ua", AppConfig2.getInstance().ua);
            // The ap value is always the literal "wifi"; no network state is read here.
            result.put("ap", "wifi");
            result.put("appid", "ailths");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 广告的回掉
     */
    public void reportAdEvent(final String eventType, final String fee, final Callback callback) {
        // The null-safe literal.equals form means a null AppConfig.channel simply skips reporting
        // here, whereas the other report methods call equals on the channel itself and would throw
        // on the caller's thread.
        if ("jlad".equals(AppConfig.channel)) {
            // This method runs on the shared AppExecutors executor instead of creating a new
            // thread, so its requests share whatever threads that executor provides.
            AppExecutors.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = "https://track.server.example/bizad/ad/aixzdsJl/adEvent";
                        URL realUrl = new URL(url);
                        JSONObject postData = new JSONObject();
                        postData.put("cmd", "eventCall");
                        postData.put("appid", "ailths");
                        postData.put("base", buildBaseInfo());
                        JSONObject param = new JSONObject();
                        //金额
                        if (!StringUtil.isEmpty(fee)) {
                            param.put("fee", Utils.setFormat("0", fee));
                        }
                        //事件类型
                        param.put("eventType", eventType);
                        // The addf value here is a fixed literal rather than the RemoteConfig
                        // value used by the other channels.
                        param.put("addf", "gdtad");
                        if (StringUtil.isEmpty("")) {
                            param.put("imei", "");
                        } else {
                            param.put("imei", HashUtil.hash(""));
                        }
                        param.put("idfa", "");
                        // Identifiers are passed through HashUtil.hash before sending; here both
                        // hash_oaid and oaid carry the hashed OAID, with no default-OAID fallback.
                        param.put("androidid", HashUtil.hash(Utils.getAndroidId()));
                        BaseApplication.initOaid();
                        param.put("hash_oaid", HashUtil.hash(BaseApplication.getOaid()));
                        BaseApplication.initOaid();
                        param.put("oaid", HashUtil.hash(BaseApplication.getOaid()));
                        postData.put("param", param);


                        // The request and response handling below matches reportLinkEvent: POST of
                        // UTF-8 JSON, then the same status checks.
                        HttpURLConnection urlConnection = (HttpURLConnection) realUrl.openConnection();
                        urlConnection.setConnectTimeout(20 * 1000);
                        urlConnection.setRequestMethod("POST");
                        urlConnection.setDoOutput(true);
                        urlConnection.setDoInput(true);
                        urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                        String body = postData.toString();
                        DataOutputStream dop = new DataOutputStream(urlConnection.getOutputStream());
                        dop.write(body.getBytes("utf8"));
                        dop.flush();
                        dop.close();

                        InputStream in = urlConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                        String temp = null;
                        String result = "";
                        while ((temp = reader.readLine()) != null) {
                            result += temp;
                        }
                        // This method does not log the response before parsing it; the other
                        // report methods do.
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        if (status.equals("0")) {
                            callback.onSuccess(result);
                        } else if (status.equals("100027")) {
                            callback.onError("请检查权限或升级版本");
                        } else {
                            String descinfo = jsonObject.getString("descinfo");
                            callback.onError(descinfo);
                        }
                    } catch (Exception e) {
                        callback.onError(context.getString(R.string.network_error));
                    }

                }
            });
        } else {
            // For any other channel the callback is never invoked, so callers must not wait on it;
            // every channel-gated method in this class behaves the same way.
            return;
        }

    }


    public void reportOppoEvent(final String eventType, final String fee, final Callback callback) {
        // equals is called on AppConfig.channel itself, so a null channel throws
        // NullPointerException on the caller's thread before any thread starts.
        if (!AppConfig.channel.equals("oppo")) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "https://track.server.example/bizad/ad/ailthsOppo/adEvent";
                    URL realUrl = new URL(url);
                    JSONObject postData = new JSONObject();
                    postData.put("cmd", "eventCall");
                    postData.put("appid", "ailths");
                    postData.put("base", buildBaseInfo());
                    JSONObject param = new JSONObject();
                    //金额
                    if (!StringUtil.isEmpty(fee)) {
                        param.put("fee", Utils.setFormat("0", fee));
                    }
                    //事件类型
                    param.put("eventType", eventType);
                    // The addf value comes from RemoteConfig, as in reportLinkEvent.
                    param.put("addf", RemoteConfig.getInstance().getAdDef());
                    if (StringUtil.isEmpty("")) {
                        param.put("imei", "");
                    } else {
                        param.put("imei", HashUtil.hash(""));
                    }
                    param.put("idfa", "");
                    // The Android ID is hashed here; the hashed OAID goes to hash_oaid while oaid
                    // below carries the unhashed value.
                    param.put("androidid", HashUtil.hash(Utils.getAndroidId()));
                    BaseApplication.initOaid();
                    param.put("hash_oaid", HashUtil.hash(BaseApplication.getOaid()));
                    BaseApplication.initOaid();
                    // No default-OAID fallback is applied, so an empty OAID is sent as returned by
                    // getOaid.
                    param.put("oaid", BaseApplication.getOaid());
                    postData.put("param", param);


                    DebugLog.logger.i(url);
                    DebugLog.logger.i(postData.toString());

                    HttpURLConnection urlConnection = (HttpURLConnection) realUrl.openConnection();
                    urlConnection.setConnectTimeout(20 * 1000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    String body = postData.toString();
                    DataOutputStream dop = new DataOutputStream(urlConnection.getOutputStream());
                    dop.write(body.getBytes("utf8"));
                    dop.flush();
                    dop.close();

                    InputStream in = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                    String temp = null;
                    String result = "";
                    while ((temp = reader.readLine()) != null) {
                        result += temp;
                    }
                    DebugLog.logger.i(result);
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("0")) {
                        callback.onSuccess(result);
                    } else if (status.equals("100027")) {
                        callback.onError("请检查权限或升级版本");
                    } else {
                        String descinfo = jsonObject.getString("descinfo");
                        callback.onError(descinfo);
                    }
                } catch (Exception e) {
                    callback.onError(context.getString(R.string.network_error));
                }

            }
        }).start();

    }

    /**
     * The parameters are not final because they are only passed on, not captured by a thread; the
     * channel check and the trackId lookup run on the caller's thread, and the network work
     * happens inside reportLinkEvent.
     */
    public void reportHuaweiEvent(Activity activity, String eventType, String fee, Callback callback) {
        if (!AppConfig.channel.equals("huawei")) {
            return;
        }
        if (StringUtil.isEmpty(AppConfig.trackId)) {
            // The trackId is fetched once, using the activity and the app's package name, and
            // stored in the static AppConfig.trackId, so later calls reuse it and skip the lookup.
            AppConfig.trackId = AdUtils.getTrackId(activity, "com.mg.ailths");
        }
        // The same callback is handed on, so success or failure arrives from reportLinkEvent's
        // worker thread.
        reportLinkEvent(eventType, fee, callback);
    }

    /**
     * Unlike the other report methods, this one sends amount unformatted and without an emptiness
     * check, so the fee key reflects the caller's value directly.
     */
    public void reportVivoCommonEvent(final String event, final String amount, final Callback callback) {
        if (!"vivoad".equals(AppConfig.channel)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "https://track.server.example/bizad/ad/commonVivo/adEvent";
                    URL realUrl = new URL(url);
                    JSONObject postData = new JSONObject();
                    // This endpoint uses a different cmd value from the "eventCall" sent by every
                    // other method in this class.
                    postData.put("cmd", "aixzds-app");
                    postData.put("appid", "ailths");
                    postData.put("base", buildBaseInfo());//基本参数
                    JSONObject param = new JSONObject();
                    param.put("fee", amount);
                    param.put("eventType", event);
                    if (StringUtil.isEmpty("")) {
                        param.put("imei", "");
                    } else {
                        param.put("imei", HashUtil.hash(""));
                    }
                    param.put("idfa", "");
                    // Both the Android ID and the OAID are hashed; no addf, hash_oaid or default
                    // OAID is sent on this path.
                    param.put("androidid", HashUtil.hash(Utils.getAndroidId()));
                    BaseApplication.initOaid();
                    param.put("oaid", HashUtil.hash(BaseApplication.getOaid()));
                    postData.put("param", param);

                    // Only the payload is logged here, not the URL.
                    DebugLog.logger.i(postData.toString());
                    HttpURLConnection urlConnection = (HttpURLConnection) realUrl.openConnection();
                    urlConnection.setConnectTimeout(20 * 1000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    String body = postData.toString();
                    DataOutputStream dop = new DataOutputStream(urlConnection.getOutputStream());
                    dop.write(body.getBytes("utf8"));
                    dop.flush();
                    dop.close();

                    InputStream in = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                    String temp = null;
                    String result = "";
                    while ((temp = reader.readLine()) != null) {
                        result += temp;
                    }
                    DebugLog.logger.i(result);
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("0")) {
                        callback.onSuccess(result);
                    } else if (status.equals("100027")) {
                        callback.onError("请检查权限或升级版本");
                    } else {
                        String descinfo = jsonObject.getString("descinfo");
                        callback.onError(descinfo);
                    }
                } catch (Exception e) {
                    callback.onError(context.getString(R.string.network_error));
                }

            }
        }).start();


    }

    /**
     * This path sends the Android ID and OAID unhashed and without the default-OAID fallback.
     */
    public void reportBaiduEvent(final String eventType, final String fee, final Callback callback) {
        if (!AppConfig.channel.equals("bdad")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "https://track.server.example/bizad/ad/xzyuanbdevent";
                    URL realUrl = new URL(url);
                    JSONObject postData = new JSONObject();
                    postData.put("cmd", "eventCall");
                    postData.put("appid", "ailths");
                    postData.put("base", buildBaseInfo());
                    JSONObject param = new JSONObject();
                    //金额
                    if (!StringUtil.isEmpty(fee)) {
                        param.put("fee", Utils.setFormat("0", fee));
                    }
                    //事件类型
                    param.put("eventType", eventType);
                    // The addf value comes from RemoteConfig at send time.
                    param.put("addf", RemoteConfig.getInstance().getAdDef());
                    if (StringUtil.isEmpty("")) {
                        param.put("imei", "");
                    } else {
                        param.put("imei", "");
                    }
                    param.put("idfa", "");
                    param.put("androidid", Utils.getAndroidId());
                    BaseApplication.initOaid();
                    param.put("oaid", BaseApplication.getOaid());
                    postData.put("param", param);

                    // These log lines carry a "dddd::" prefix, so they can be filtered separately
                    // from the other channels' output.
                    DebugLog.logger.i("dddd::" + url);
                    DebugLog.logger.i("dddd::" + postData.toString());

                    HttpURLConnection urlConnection = (HttpURLConnection) realUrl.openConnection();
                    urlConnection.setConnectTimeout(20 * 1000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    String body = postData.toString();
                    DataOutputStream dop = new DataOutputStream(urlConnection.getOutputStream());
                    dop.write(body.getBytes("utf8"));
                    dop.flush();
                    dop.close();

                    InputStream in = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                    String temp = null;
                    String result = "";
                    while ((temp = reader.readLine()) != null) {
                        result += temp;
                    }
                    DebugLog.logger.i("dddd::" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("0")) {
                        callback.onSuccess(result);
                    } else if (status.equals("100027")) {
                        callback.onError("请检查权限或升级版本");
                    } else {
                        String descinfo = jsonObject.getString("descinfo");
                        callback.onError(descinfo);
                    }
                } catch (Exception e) {
                    // This is the only catch in the class that prints the stack trace before
                    // reporting the generic error.
                    e.printStackTrace();
                    callback.onError(context.getString(R.string.network_error));
                }

            }
        }).start();
    }

    /**
     * Same shape as reportOppoEvent, except the OAID is sent only hashed under oaid and there is
     * no hash_oaid key.
     */
    public void reportVivoEvent(final String eventType, final String fee, final Callback callback) {
        if (!AppConfig.channel.equals("vivo")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "https://track.server.example/bizad/ad/ailthsvivoEvent";
                    URL realUrl = new URL(url);
                    JSONObject postData = new JSONObject();
                    postData.put("cmd", "eventCall");
                    postData.put("appid", "ailths");
                    postData.put("base", buildBaseInfo());
                    JSONObject param = new JSONObject();
                    //金额
                    if (!StringUtil.isEmpty(fee)) {
                        param.put("fee", Utils.setFormat("0", fee));
                    }
                    //事件类型
                    param.put("eventType", eventType);
                    // The addf value comes from RemoteConfig at send time.
                    param.put("addf", RemoteConfig.getInstance().getAdDef());
                    if (StringUtil.isEmpty("")) {
                        param.put("imei", "");
                    } else {
                        param.put("imei", HashUtil.hash(""));
                    }
                    param.put("idfa", "");
                    param.put("androidid", HashUtil.hash(Utils.getAndroidId()));
                    BaseApplication.initOaid();
                    param.put("oaid", HashUtil.hash(BaseApplication.getOaid()));
                    postData.put("param", param);


                    DebugLog.logger.i(url);
                    DebugLog.logger.i(postData.toString());

                    HttpURLConnection urlConnection = (HttpURLConnection) realUrl.openConnection();
                    urlConnection.setConnectTimeout(20 * 1000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    String body = postData.toString();
                    DataOutputStream dop = new DataOutputStream(urlConnection.getOutputStream());
                    dop.write(body.getBytes("utf8"));
                    dop.flush();
                    dop.close();

                    InputStream in = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                    String temp = null;
                    String result = "";
                    while ((temp = reader.readLine()) != null) {
                        result += temp;
                    }
                    DebugLog.logger.i(result);
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("0")) {
                        callback.onSuccess(result);
                    } else if (status.equals("100027")) {
                        callback.onError("请检查权限或升级版本");
                    } else {
                        String descinfo = jsonObject.getString("descinfo");
                        callback.onError(descinfo);
                    }
                } catch (Exception e) {
                    callback.onError(context.getString(R.string.network_error));
                }

            }
        }).start();
    }

    /**
     * This request omits addf and imei, and adds a time field; it is the only path that sends both
     * a hashed OAID and a raw or default OAID.
     */
    public void reportXiaomiEvent(final String eventType, final String fee, final Callback callback) {
        if (!AppConfig.channel.equals("xiaomi")) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "https://track.server.example/bizad/adxiaomi/xiaomiEvent";
                    URL realUrl = new URL(url);
                    JSONObject postData = new JSONObject();
                    postData.put("cmd", "eventCall");
                    postData.put("appid", "ailths");
                    postData.put("base", buildBaseInfo());
                    JSONObject param = new JSONObject();
                    if (!StringUtil.isEmpty(fee)) {
                        param.put("fee", Utils.setFormat("0", fee));
                    }
                    param.put("eventType", eventType);
                    BaseApplication.initOaid();
                    // hash_oaid is hashed from whatever getOaid returns, even when it is empty,
                    // while oaid below falls back to AppConfig.defaultOaid in that case.
                    param.put("hash_oaid", HashUtil.hash(BaseApplication.getOaid()));
                    // The Android ID is sent unhashed on this path.
                    param.put("androidid", Utils.getAndroidId());
                    BaseApplication.initOaid();
                    if (StringUtil.isEmpty(BaseApplication.getOaid())) {
                        param.put("oaid", AppConfig.defaultOaid);
                    } else {
                        BaseApplication.initOaid();
                        param.put("oaid", BaseApplication.getOaid());
                    }
                    param.put("idfa", "");
                    // The time is the current epoch time in milliseconds, turned into a decimal
                    // string by the empty-string concatenation.
                    param.put("time", "" + System.currentTimeMillis());
                    postData.put("param", param);


                    DebugLog.logger.i(url);
                    DebugLog.logger.i(postData.toString());

                    HttpURLConnection urlConnection = (HttpURLConnection) realUrl.openConnection();
                    urlConnection.setConnectTimeout(20 * 1000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    String body = postData.toString();
                    DataOutputStream dop = new DataOutputStream(urlConnection.getOutputStream());
                    dop.write(body.getBytes("utf8"));
                    dop.flush();
                    dop.close();

                    InputStream in = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                    String temp = null;
                    String result = "";
                    while ((temp = reader.readLine()) != null) {
                        result += temp;
                    }
                    DebugLog.logger.i(result);
                    JSONObject jsonObject = new JSONObject(result);
                    // The parsed response is also written to logcat at error level under the
                    // "dddd" tag, in addition to the DebugLog line above.
                    Log.e("dddd", jsonObject.toString());
                    String status = jsonObject.getString("status");
                    if (status.equals("0")) {
                        callback.onSuccess(result);
                    } else if (status.equals("100027")) {
                        callback.onError("请检查权限或升级版本");
                    } else {
                        String descinfo = jsonObject.getString("descinfo");
                        callback.onError(descinfo);
                    }
                } catch (Exception e) {
                    callback.onError(context.getString(R.string.network_error));
                }

            }
        }).start();

    }

    /**
     * Receives the outcome of a single report request on the background thread that sent it; it is
     * not called when the channel check returns early.
     */
    public static interface Callback {
        /**
         * Receives the full raw response body, not only the status, so a caller can parse other
         * fields itself.
         */
        public void onSuccess(String result);

        /**
         * Receives either the server's descinfo, the fixed permission or upgrade message for
         * status 100027, or the localized network_error string for any exception.
         */
        public void onError(String errorMsg);
    }
}
