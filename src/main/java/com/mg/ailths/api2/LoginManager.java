/*
 * Logs in by SMS phone number or by third-party account data through AccountAuthHelper.register,
 * then updates local login counters and broadcasts refresh events. Each login method stores its
 * callback in a shared field and posts its input as a message to its handler, whose handleMessage
 * makes the registration call on the handler's looper thread. Because the callback is one field, a
 * second login before the first finishes sends both results to the newer callback. On success a
 * RefreshEvent "login" is posted and user info is refreshed; on failure "hide_logining" is posted.
 */
package com.mg.ailths.api2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.aiui.activity.personal.PersonalInfoCache;
import com.mg.ailths.action.MessageView;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.network.bean.ParamsInfos;
import com.mg.ailths.api.AccountAuthHelper;
import com.mg.ailths.utils.SPUtils;

public class LoginManager implements MessageView {
    private static LoginManager instance;
    private Context context;

    private LoginCallback callback;

    private LoginManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized creation keeps one instance, which holds the context from its first call.
     */
    public static synchronized LoginManager getInstance(Context appContext) {
        if (instance == null) {
            instance = new LoginManager(appContext);
        }
        return instance;
    }

    public void loginWithSms(String phone,LoginCallback callback) {
        this.callback = callback;
        Message message = new Message();
                        message.what = 0;
                        message.obj = phone;
                        smsHandler.sendMessage(message);
    }

    public void loginWithPassword(ParamsInfos paramsInfos,LoginCallback callback) {
        this.callback = callback;
        Message message = new Message();
                    message.what = 0;
                    message.obj = paramsInfos;
                    passwordHandler.sendMessage(message);
    }

    public interface LoginCallback {
        void onSuccess();
        void onError(String errorMessage);
    }

    @SuppressLint("HandlerLeak")
    Handler smsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The phone number is passed in several argument positions, along with a value built
            // by appending a fixed suffix to it, and empty strings fill the rest.
            String phone = (String) msg.obj;
            new AccountAuthHelper(context).register(new AccountAuthHelper.AuthCallback() {
                @Override
                public void onSuccess(String result) {
                    callback.onSuccess();
                    // Counts successful SMS logins; the stored value defaults to 0, so the first
                    // success stores 1.
                    int count = (Integer) SPUtils.get(PersonalInfoCache.phoneUserInfoKey, 0);
                    SPUtils.put(PersonalInfoCache.phoneUserInfoKey, count + 1);
                    RxBus.get().post("refresh", new RefreshEvent("login"));
                    AccountHelper.getInstance(context).refreshUserInfo("", null);
                }

                @Override
                public void onError(String error) {
                    callback.onError(error);
                    RxBus.get().post("refresh", new RefreshEvent("hide_logining"));
                }
            },
                    "SMS",
                    phone,phone + "ailths",phone,
                    "", "",
                    phone, "", "", "",phone
            );
        }

    };

    @SuppressLint("HandlerLeak")
    Handler passwordHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Arguments come straight from the ParamsInfos fields, with empty strings in the
            // remaining positions.
            ParamsInfos info = (ParamsInfos) msg.obj;
            new AccountAuthHelper(context).register(new AccountAuthHelper.AuthCallback() {

                        @Override
                        public void onSuccess(String result) {
                            // Unlike the SMS path, the caller is notified last, after the event,
                            // the thirdUserInfoKey counter and the toast.
                            RxBus.get().post("refresh", new RefreshEvent("login"));
                            int count = (Integer) SPUtils.get(PersonalInfoCache.thirdUserInfoKey, 0);
                            SPUtils.put(PersonalInfoCache.thirdUserInfoKey,count+1);
                            AccountHelper.getInstance(context).refreshUserInfo("", null);
                            showToast("登录成功");
                            callback.onSuccess();
                        }

                        @Override
                        public void onError(String error) {
                            callback.onError(error);
                            RxBus.get().post("refresh", new RefreshEvent("hide_logining"));
                        }
                    },
                    info.authtype,
                    info.authname,info.authpassword,info.name,
                    info.sex,"", "",
                    "", "", info.photo,info.authunionid
            );
        }

    };
}
