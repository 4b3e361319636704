/*
 * Registers or logs in an account on a background thread by sending the auth fields as JSON under
 * request code "1090" through ApiRequests. On a status "0" reply it copies the returned profile
 * into the UserManager singleton, saves it, hands the user id to CryptographicUtils, clears the
 * banned flag and drops any stored ban for that id. Other statuses go to the callback's onError.
 * If a JSONException is thrown part way through, the session and request user id captured before
 * parsing are put back, so the singleton is not left half-updated.
 */
package com.mg.ailths.api;

import android.content.Context;

import com.google.gson.Gson;
import com.mg.ailths.AppConfig;
import com.mg.ailths.api2.BanAccountManager;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.manager.bean.BanInfo;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.util.NumberUtils;
import com.fenvero.jni.curl.utils.CryptographicUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthHelper {

    /**
     * On success it receives the server's descinfo; on error it receives the transport error, the
     * server's descinfo, or a fixed message.
     */
    public interface AuthCallback {
        void onSuccess(String msg);
        void onError(String msg);
    }

    /**
     * Used to send the request, to read the device id and to set the CryptographicUtils user id;
     * it is held for the object's lifetime.
     */
    Context context;

    public AccountAuthHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns at once because all work runs on a new thread started for each call, so two quick
     * calls send two requests. The callback must be non-null, because every path calls it without
     * a check.
     */
    public void register(AuthCallback callback, String authtype, String authname, String authpassword, String name, String sex, String qq, String telephone, String weixin, String email, String photo, String unionid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> auth = new HashMap<>();
                    auth.put("authtype", authtype);   //注册类型
                    auth.put("authname", authname);
                    auth.put("authpassword", authpassword);
                    auth.put("name", name);          //昵称
                    auth.put("sex", sex);                       //性别
                    auth.put("qq", qq);                       //QQ号
                    auth.put("telephone", telephone);              //手机号
                    auth.put("weixin", weixin);                 //微信号
                    auth.put("email", email);                   //邮箱
                    auth.put("photo", photo);
                    // 微信、QQ、小米登录直接传unionid，短信登录传unionid+demo
                    if(authtype.equals("xiaomi")|| authtype.equals("weixin")||authtype.equals("qq")||telephone.equals(NumberUtils.getDefaultNumber())){
                        auth.put("authunionid", unionid);
                    }else if (authtype.equals("SMS")){
                        auth.put("authunionid", unionid+"demo");
                    }

                    // An exception thrown while the map is built or while getData is called falls
                    // to the catch below, which reports only the text "Exception".
                    ApiRequests.getData(context, "1090", new Gson().toJson(auth), new NetworkCallbacks.ApiCallback() {

                        @Override
                        public void onError(String error) {
                            callback.onError(error);
                        }

                        @Override
                        public void onSuccess(String json) {
                            // These snapshots are taken before any field is written and are used
                            // only by the rollback in the JSONException branch.
                            String userIdBefore = UserManager.userId;
                            String sessionBefore = GsonUtils.beanToJson(UserManager.getInstance());
                            String requestUserBefore = CryptographicUtils.getUserId();
                            try {
                                JSONObject res = new JSONObject(json);
                                String status = res.getString("status");
                                if (status.equals("0")) {
                                    // getString throws when a key is missing. For example, a reply
                                    // that lacks "email" after userId and sid have already been
                                    // set ends in the rollback.
                                    UserManager.getInstance().userId = res.getString("userid");  //账号编码
                                    UserManager.getInstance().sid = res.getString("sid");
                                    UserManager.getInstance().nickname = res.getString("name");//用户昵称
                                    // The device id is filled only when it is empty, so an
                                    // existing id survives a new login.
                                    if (StringUtil.isEmpty(UserManager.getInstance().deviceId)) {
                                        UserManager.getInstance().deviceId = Utils.getDeviceId(context);//设备的唯一标识
                                    }
                                    CryptographicUtils mCryptographicUtil = new CryptographicUtils();
                                    // This runs after userId is set, so the id handed over is the
                                    // new one.
                                    mCryptographicUtil.setUserId(UserManager.getInstance().userId, context);

                                    // For example, "1" gives 1, "" becomes "0" and gives 0, "M" is
                                    // lowercased to "m" and gives 0, and "female" gives 1. Any
                                    // value that is not numeric and not "m" or "man" counts as 1.
                                    String sex = res.getString("sex").toLowerCase();
                                    if (StringUtil.isEmpty(sex)) {
                                        sex = "0";
                                    }
                                    if (StringUtil.isNumeric(sex)) {
                                        UserManager.getInstance().gender = Integer.parseInt(sex);//男士 0 女士 1
                                    } else if (sex.equals("m") || sex.equals("man")) {
                                        UserManager.getInstance().gender = 0;//男士 0 女士 1
                                    } else {
                                        UserManager.getInstance().gender = 1;//男士 0 女士 1
                                    }

                                    UserManager.getInstance().qq = res.getString("qq");
                                    UserManager.getInstance().weixin = res.getString("weixin");
                                    String telephone = res.getString("telephone");
                                    // An empty telephone in the reply falls back to the number
                                    // sent in the request.
                                    if (StringUtil.isEmpty(telephone)) {
                                        telephone = auth.get("telephone");
                                    }
                                    UserManager.getInstance().telephone = telephone;
                                    UserManager.getInstance().email = res.getString("email");
                                    UserManager.getInstance().photo = res.getString("photo");

                                    UserManager.getInstance().authType = authtype;
                                    UserManager.getInstance().authName = authname;
                                    UserManager.getInstance().authPassword = authpassword;
                                    UserManager.getInstance().authUnionId = auth.get("authunionid");
                                    // getBoolean throws when the key is missing or not
                                    // boolean-like, which sends the call into the rollback even
                                    // though every other field is already set.
                                    UserManager.getInstance().firstLogin = res.getBoolean("isFirstLogin");
                                    UserManager.getInstance().save();
                                    BanInfo banInfo = BanAccountManager.getInstance().getBanInfo(UserManager.getInstance().userId);
                                    // The flag is cleared on every successful login. The stored
                                    // ban record is removed only when one exists for this user id.
                                    AppConfig.isBanned = false;
                                    if (banInfo != null) {
                                        BanAccountManager.getInstance().removeBan(UserManager.getInstance().userId);
                                    }

                                    // A missing descinfo here still reaches the rollback after
                                    // save() and the ban clearing have already run.
                                    callback.onSuccess(res.getString("descinfo"));

                                } else {
                                    // Status 100027 gets a fixed message. Any other status passes
                                    // the server's descinfo, and a missing descinfo there also
                                    // runs the rollback, although nothing was changed.
                                    if (status.equals("100027")) {
                                        callback.onError("请检查权限或升级版本");
                                    } else {
                                        callback.onError(res.getString("descinfo"));
                                    }
                                }
                            } catch (JSONException e) {
                                // a reply without one of its fields takes back what was already set
                                UserManager.restore(userIdBefore, sessionBefore);
                                // The request user id is restored as well, so it matches the
                                // restored session.
                                new CryptographicUtils().setUserId(requestUserBefore, context);
                                callback.onError("数据获取失败");
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    callback.onError("Exception");
                }
            }
        }).start();
    }

}
