/*
 * Sends API calls through HttpClient and turns each reply into one ApiCallback outcome: onSuccess,
 * onError for a server refusal or an unreadable body, or onFailure for a transport failure or no
 * network. Every entry point checks connectivity first. On a transport failure each one calls
 * itself again with retryCount plus one, so a single call makes at most six attempts before it
 * reports. The variants differ in their HttpClient client, their execute arguments, the JSON field
 * that marks success, and whether the whole body or only its data field reaches onSuccess.
 * sendChatMessage adds login, duplicate-send and flagged-content gates, which use the static
 * lastMessage and BanAccountManager state shared across calls.
 */
package com.mg.ailths.api;

import android.app.Activity;
import android.content.Context;

import com.hjq.toast.Toaster;
import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.AppConfig;
import com.mg.ailths.api2.BanAccountManager;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.manager.bean.BanInfo;
import com.mg.ailths.network.bean.ChatInfo;
import com.mg.ailths.network.bean.NetBean;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求工具类
 * <p>
 * 本类提供了一系列静态方法，用于执行网络请求。
 * 支持自动重试功能。
 * 封装了错误处理和解析逻辑。
 * <p>
 * 该类还实现了防止重复提交的功能。
 */
public class ApiRequests {

    /**
     * Static and shared by every sendChatMessage call, whatever its url. It is overwritten before
     * the network check, so an attempt made without network still becomes the last message for the
     * duplicate gate.
     */
    private static String lastMessage = ""; // 用于记录上次发送的消息内容
    /**
     * Compared with the retryCount of the failed attempt. A call starting at 0 retries at counts 1
     * through 5 and reports failure when the attempt at 5 fails, so there are six attempts in all.
     * Each retry follows at once, with no delay.
     */
    private static final int MAX_RETRY_COUNT = 5; // 最大重试次数为5次

    /**
     * 进行网络请求，支持自动重试功能
     *
     * @param context    上下文信息
     * @param url        请求的URL
     * @param params     请求参数
     * @param retryCount 重试次数
     * @param callback   回调函数，包含成功或失败的回调
     */
    public static void postWithRetry(final Context context, final String url, final String params, final int retryCount, final NetworkCallbacks.ApiCallback callback) {
        // Checked again on every attempt, so losing the network between retries ends the chain
        // with the 500 failure instead of another attempt.
        if (Utils.isHasNet(context)) { // 检查网络连接
            HttpClient.RequestBuilder builder = new HttpClient.RequestBuilder(); // 创建请求构建器
            // Uses the default client from getClient, unlike sendChatMessage, which uses
            // getChatClient.
            builder.setClient(HttpClient.INSTANCE.getClient(context)) // 设置客户端
                    .setTag("") // 设置请求标签
                    .setUrl(url) // 设置请求URL
                    .setParams(params) // 设置请求参数
                    .execute(7, 0, new HttpClient.ResponseListener() { // 执行请求
                        @Override
                        public void success(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s); // 解析返回的JSON数据
                                // org.json's getString coerces a numeric value, so both 200 and
                                // "200" count as success. Any other code, even "0", is treated as
                                // a server error here.
                                if (jsonObject.getString("code").equals("200")) { // 根据返回码判断是否成功
                                    // Only the text of the data field is handed on, not the whole
                                    // body as in getDataWithRetry. A reply lacking data or
                                    // descinfo throws and ends in the catch below.
                                    callback.onSuccess(jsonObject.getString("data")); // 成功回调
                                } else {
                                    callback.onError(jsonObject.getString("descinfo")); // 错误回调
                                }
                            } catch (JSONException e) {
                                // Only JSONException is caught, and the same message is used for a
                                // body that is not JSON and for one missing a required field.
                                callback.onError("数据获取失败"); // 解析错误回调
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void fail(int i) {
                            if (retryCount < MAX_RETRY_COUNT) { // 判断是否小于最大重试次数
                                // The retry reuses the same callback, so the caller hears only the
                                // final outcome and never the intermediate failures.
                                postWithRetry(context, url, params, retryCount + 1, callback); // 重新请求
                            } else {
                                // i is the failure code of the last attempt only, converted to
                                // text.
                                callback.onFailure(i + "", "数据获取失败"); // 失败回调
                            }
                        }

                        @Override
                        public void progress(float v) {
                            // 忽略进度
                        }
                    });
        } else {
            // The "500" code is produced locally; no request is sent.
            callback.onFailure("500", "没有网络,请联网"); // 网络未连接回调
        }
    }

    /**
     * 从第0次开始、带重试功能的请求
     *
     * @param context  上下文信息
     * @param url      请求的URL
     * @param params   请求参数
     * @param callback 回调函数
     */
    public static void getData(Context context, String url, String params, final NetworkCallbacks.ApiCallback callback) {
        // Replies are judged by a status of "0" and passed on whole. Use postData when the reply
        // carries code "200" and only its data field is wanted.
        getDataWithRetry(context, url, params, 0, callback); // 调用带重试功能的方法
    }

    /**
     * getData under the name the login and horoscope screens call.
     */
    public static void request(Context context, String url, String params, final NetworkCallbacks.ApiCallback callback) {
        getData(context, url, params, callback);
    }

    /**
     * 执行请求
     *
     * @param context  上下文信息
     * @param url      请求的URL
     * @param params   请求参数
     * @param callback 回调函数
     */
    public static void postData(Context context, String url, String params, final NetworkCallbacks.ApiCallback callback) {
        // Starts the code-200 variant at attempt 0. postDataWithRetry is a separate variant: it
        // passes the whole body and reports every failure through onError.
        postWithRetry(context, url, params, 0, callback); // 调用带重试功能的方法
    }

    /**
     * 发送聊天消息
     *
     * @param context  上下文信息
     * @param url      请求的API URL
     * @param params   请求参数（通常是JSON字符串）
     * @param retryCount 当前重试次数
     * @param callback 回调函数，用于返回结果或错误信息
     */
    public static void sendChatMessage(final Context context, final String url, final String params, final int retryCount, final NetworkCallbacks.ApiCallback callback) {
        // 检查用户是否登录
        if (!"1018".equals(url) && !UserManager.getInstance().isLogin()) {
            // Only url "1018" may be sent without a login. The caller gets an empty error before
            // the login screen opens. On this path context must be an Activity, or the cast throws
            // ClassCastException.
            callback.onError(""); // 用户未登录，返回错误
            Utils.goLogin((Activity) context); // 跳转到登录界面
            return;
        }

        // 防止重复提交
        if (retryCount == 0 && !"1018".equals(url) && Utils.isFastDoubleClick(800) &&
                !StringUtil.isEmpty(lastMessage) && lastMessage.equals(params)) {
            // Blocks only the first attempt of a send whose params equal the previous call's
            // params while Utils.isFastDoubleClick(800) reports a rapid repeat. Retries have
            // retryCount above 0 and skip this gate. No callback method is called on this path,
            // only the toast.
            Toaster.show("系统繁忙"); // 显示系统繁忙提示
            return;
        }

        // Set only after the login and duplicate gates pass. Retries reassign the same params.
        lastMessage = params; // 记录当前消息

        if (Utils.isHasNet(context)) { // 检查网络状态
            // 上次含违规文本的内容未修改时不再提交
            if (BanAccountManager.getInstance().hasFlaggedParams() && params.equals(BanAccountManager.getInstance().getFlaggedParams())) {
                // Refuses locally, with no request, when these exact params were stored by an
                // earlier reply containing illegalTexts. Any change to the text lets the send
                // through, and the stored params clear on the next reply without illegalTexts.
                Toaster.show("请调整文案后重试"); // 提示用户调整文案
                callback.onError(""); // 调用错误回调
                return;
            }

            // 创建请求构建器
            new HttpClient.RequestBuilder().setClient(HttpClient.INSTANCE.getChatClient(context))
                    .setTag("") // 设置请求标签
                    .setUrl(url) // 设置请求URL
                    .setParams(params) // 设置请求参数
                    .execute(5, 0, new HttpClient.ResponseListener() {
                        @Override
                        public void success(String s) { // 成功回调
                            // The catch also wraps the callback calls, so an exception thrown
                            // inside the caller's onSuccess reaches onError with an empty message.
                            try {
                                // 根据不同的URL进行处理
                                if ("1018".equals(url)) {
                                    // For "1018" only the data part of a NetBean is returned. No
                                    // flag, ban or limit handling runs for "1018" or "1011".
                                    NetBean netBean = GsonUtils.jsonToBean(s, NetBean.class);
                                    callback.onSuccess(netBean.getData()); // 处理特定URL的成功回调
                                } else if ("1011".equals(url)) {
                                    // The raw body is passed on unchanged, without parsing.
                                    callback.onSuccess(s); // 处理特定URL的成功回调
                                } else {
                                    ChatInfo chatInfo = GsonUtils.jsonToBean(s, ChatInfo.class);
                                    // 检查聊天信息是否合法
                                    if (chatInfo.message != null && chatInfo.message.contains("illegalTexts")) {
                                        // Stored before the code checks, so even a 406 reply
                                        // updates the params that the flagged-content gate tests
                                        // on the next send.
                                        BanAccountManager.getInstance().setFlaggedParams(params); // 记录含违规文本的内容
                                    } else {
                                        BanAccountManager.getInstance().setFlaggedParams(""); // 清空记录的内容
                                    }

                                    // 处理不当行为
                                    if (chatInfo.code == 406) {
                                        // A 406 code gives the caller an empty error and records a
                                        // ban for the current userId through BanAccountManager.
                                        // Context must be an Activity for the cast.
                                        callback.onError(""); // 处理错误情况
                                        BanAccountManager.getInstance().recordAndShowBan((Activity) context, UserManager.getInstance().userId); // 记录不当行为
                                    } else if ("用户id不存在".equals(chatInfo.message)) {
                                        // When the server sends this exact message, the login
                                        // screen is opened first and then the caller gets the
                                        // login error.
                                        Utils.goLogin((Activity) context); // 跳转到登录
                                        callback.onError("您尚未登录，请先登录!"); // 错误提示
                                    } else {
                                        // 检查用户是否被禁封
                                        if (AppConfig.banCheckPending) {
                                            // banCheckPending is consumed by the first ordinary
                                            // reply after it is set, because the flag is cleared
                                            // whether or not a local ban exists. If one is stored
                                            // for the current user, it is removed and a
                                            // RefreshEvent("userinfo") is posted on the "refresh"
                                            // tag.
                                            BanInfo banInfo = BanAccountManager.getInstance().getBanInfo(UserManager.getInstance().userId);
                                            AppConfig.banCheckPending = false; // 更新禁封检查状态
                                            if (banInfo != null) {
                                                BanAccountManager.getInstance().removeBan(UserManager.getInstance().userId); // 移除禁封信息
                                                RxBus.get().post("refresh", new RefreshEvent("userinfo")); // 刷新用户信息
                                            }
                                        }

                                        // 根据返回码处理不同情况
                                        if (chatInfo.code == 200) {
                                            // 处理特定的URL和情况
                                            if (chatInfo.message != null && chatInfo.message.contains("illegalTexts")) {
                                                // 含违规文本时不做处理
                                            } else {
                                                // Runs only for a 200 reply without illegalTexts.
                                                // Each case builds a new ConsumeLimitManager from
                                                // context and calls refresh with 3 for "1008", 2 for
                                                // "1007", or 1 for "1005" and "1009". Other urls
                                                // change nothing.
                                                switch (url) {
                                                    case "1008":
                                                        new ConsumeLimitManager(context).refresh(3);
                                                        break;
                                                    case "1005":
                                                    case "1009":
                                                        new ConsumeLimitManager(context).refresh(1);
                                                        break;
                                                    case "1007":
                                                        new ConsumeLimitManager(context).refresh(2);
                                                        break;
                                                }
                                            }
                                        }
                                        // Reached for every code except 406, including non-200
                                        // codes and flagged text. Callers must therefore read code
                                        // and message from s themselves.
                                        callback.onSuccess(s); // 调用成功回调
                                    }
                                }
                            } catch (Exception e) {
                                // The message is empty here, unlike the 数据获取失败 used by
                                // getDataWithRetry and postWithRetry.
                                callback.onError(""); // 错误回调
                                e.printStackTrace(); // 打印异常信息
                            }
                        }

                        @Override
                        public void fail(int i) { // 失败回调
                            if (retryCount < MAX_RETRY_COUNT) { // 检查重试次数
                                // A retry repeats the whole method, including the login,
                                // flagged-content and network checks. It skips the duplicate gate
                                // because retryCount is above 0.
                                sendChatMessage(context, url, params, retryCount + 1, callback); // 重试请求
                            } else {
                                callback.onFailure(i + "", "数据获取失败"); // 返回失败回调
                            }
                        }

                        @Override
                        public void progress(float v) { // 进度回调
                            // 忽略进度
                        }
                    });
        } else {
            callback.onFailure("500", "没有网络,请联网");
        }
    }

    /**
     * 发起请求并支持重试机制
     *
     * @param context   上下文环境，用于获取网络请求的相关资源
     * @param url       请求的URL
     * @param params    请求参数
     * @param retryCount 重试次数
     * @param callback   回调接口，用于处理请求的结果
     */
    public static void getDataWithRetry(final Context context, final String url, final String params, final int retryCount, final NetworkCallbacks.ApiCallback callback) {
        // 检查是否有网络连接
        if (Utils.isHasNet(context)) {
            // 创建请求构建器
            HttpClient.RequestBuilder builder = new HttpClient.RequestBuilder();
            builder.setClient(HttpClient.INSTANCE.getClient(context)) // 设置HTTP客户端
                    .setTag("") // 设置请求标签
                    .setUrl(url) // 设置请求的URL
                    .setParams(params) // 设置请求参数
                    .execute(6, new HttpClient.ResponseListener() { // 执行请求
                        /**
                         * 请求成功时的回调方法
                         * @param s 返回的JSON字符串
                         */
                        @Override
                        public void success(String s) {
                            try {
                                // 特殊处理特定URL
                                if (url.equals("1106")) {
                                    // Url "1106" skips the status check, so its body reaches
                                    // onSuccess even when it is not JSON.
                                    callback.onSuccess(s); // 成功回调，传入返回的字符串
                                } else {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // 检查返回状态
                                    if (jsonObject.getString("status").equals("0")) {
                                        // Success here means a status of "0", not a code of 200.
                                        // The whole body is passed on, so callers parse their own
                                        // fields.
                                        callback.onSuccess(s); // 成功回调，传入返回的字符串
                                    } else {
                                        // A non-zero status without descinfo throws and ends as
                                        // 数据获取失败.
                                        callback.onError(jsonObject.getString("descinfo")); // 错误回调，传入错误描述
                                    }
                                }
                            } catch (JSONException e) {
                                callback.onError("数据获取失败"); // JSON解析失败回调
                                e.printStackTrace(); // 打印异常信息
                            }
                        }

                        /**
                         * 请求失败时的回调方法
                         * @param i 错误码
                         */
                        @Override
                        public void fail(int i) {
                            // 检查重试次数
                            if (retryCount < MAX_RETRY_COUNT) {
                                // Same retry rule as postWithRetry: up to six attempts with one
                                // callback.
                                getDataWithRetry(context, url, params, retryCount + 1, callback); // 递归调用，进行重试
                            } else {
                                callback.onFailure(i + "", "数据获取失败"); // 失败回调，传入错误码和错误描述
                            }
                        }

                        /**
                         * 进度更新回调方法
                         * @param v 当前进度
                         */
                        @Override
                        public void progress(float v) {
                            // 忽略进度
                        }
                    });
        } else {
            // 没有网络时调用失败回调
            callback.onFailure("500", "没有网络,请联网");
        }
    }


    /**
     * 发起请求并支持重试机制
     *
     * @param context    上下文环境，用于获取网络请求的相关资源
     * @param url        请求的URL
     * @param params     请求参数，通常为JSON字符串格式
     * @param retryCount 当前的重试次数
     * @param callback   回调接口，用于处理请求的结果
     */
    public static void postDataWithRetry(final Context context, final String url, final String params, final int retryCount, final NetworkCallbacks.ApiCallback callback) {
        // 检查是否有网络连接
        if (Utils.isHasNet(context)) {
            // 创建请求构建器
            HttpClient.RequestBuilder builder = new HttpClient.RequestBuilder();
            builder.setClient(HttpClient.INSTANCE.getClient(context)) // 设置HTTP客户端
                    .setTag("") // 设置请求标签
                    .setUrl(url) // 设置请求的URL
                    .setParams(params) // 设置请求参数
                    .execute(6, new HttpClient.ResponseListener() { // 执行请求
                        /**
                         * 请求成功时的回调方法
                         * @param s 返回的JSON字符串
                         */
                        @Override
                        public void success(String s) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // 检查返回的状态码是否为200
                                if (jsonObject.getString("code").equals("200")) {
                                    // Uses the same code-200 rule as postWithRetry, but the whole
                                    // body goes to onSuccess. A rejected reply's whole body, not
                                    // its descinfo, goes to onError.
                                    callback.onSuccess(s); // 成功回调，传入返回的字符串
                                } else {
                                    callback.onError(s); // 错误回调，传入返回的字符串
                                }
                            } catch (JSONException e) {
                                // A parse failure gives an empty message.
                                callback.onError(""); // JSON解析失败回调
                                e.printStackTrace(); // 打印异常信息
                            }
                        }

                        /**
                         * 请求失败时的回调方法
                         * @param i 错误码
                         */
                        @Override
                        public void fail(int i) {
                            // 检查重试次数
                            if (retryCount < MAX_RETRY_COUNT) {
                                postDataWithRetry(context, url, params, retryCount + 1, callback); // 递归调用，进行重试
                            } else {
                                // After the sixth failed attempt, and also when there is no
                                // network, this variant reports through onError with the failure
                                // code as text or a message. onFailure is never called by it.
                                callback.onError(i + ""); // 失败回调，传入错误码
                            }
                        }

                        /**
                         * 进度更新回调方法
                         * @param v 当前进度
                         */
                        @Override
                        public void progress(float v) {
                            // 忽略进度
                        }
                    });
        } else {
            // 没有网络时调用失败回调
            callback.onError("没有网络,请联网");
        }
    }



}
