/*
 * Keeps the session as one shared object, loaded from SharedPreferences on first use and written
 * back on every save(). The instance fields are stored as one JSON value under "user", and the
 * static userId under its own key "userid". setAliases rebuilds the alias fields from the stored
 * fields on every load and save, so writing an alias directly lasts only until the next save.
 * Server account replies enter through update, while logout and clearUserInfo reset the state and
 * save it in one step.
 */
package com.mg.ailths.api2;

import android.content.Context;

import com.mg.ailths.BaseApplication;
import com.mg.ailths.utils.CommonSetting;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session: the logged-in user's ids, login data and profile, stored in SharedPreferences ("user_data").
 * Logged in means a non-empty userId. The names screens read besides the written ones (nickName, userName,
 * account and name for nickname; headIcon and avatar for photo; phoneNumber for telephone; sex for gender;
 * the field isLogin) hold the same values: save() and loading set them.
 */
public class UserManager {
    private static final String FILE = "user_data";
    private static UserManager instance;

    /**
     * Static and saved separately under "userid"; isLogin reads this value, not an instance field.
     */
    public static String userId = "";
    /** Nothing in the app issues a user token, so this stays "". */
    public static String token = "";

    public String sid = "";
    public String nickname = "";
    public String deviceId = "";
    public String qq = "";
    public String weixin = "";
    public String telephone = "";
    public String email = "";
    public String photo = "";
    public String authType = "";
    public String authName = "";
    public String authPassword = "";
    public String authUnionId = "";
    public int gender;
    public boolean firstLogin;
    private int points;

    public transient String name = "";
    public transient String nickName = "";
    public transient String userName = "";
    public transient String account = "";
    public transient String headIcon = "";
    public transient String avatar = "";
    public transient String phoneNumber = "";
    public transient int sex;
    public transient boolean isLogin;

    private transient int version;
    /** The application the session was loaded for: a new one (each test) loads its own stored session. */
    private transient Context loadedFor;

    public static synchronized UserManager getInstance() {
        Context app = BaseApplication.getAppContext();
        // Reloads whenever the application context changes, reading both the object and userId
        // back from storage. A null from jsonToBean gives an empty session.
        if (instance == null || instance.loadedFor != app) {
            UserManager stored = GsonUtils.jsonToBean((String) SPUtils.get(FILE, "user", ""), UserManager.class);
            instance = stored != null ? stored : new UserManager();
            instance.loadedFor = app;
            userId = (String) SPUtils.get(FILE, "userid", "");
            // The transient aliases are rebuilt here from the loaded fields.
            instance.setAliases();
        }
        return instance;
    }

    public static UserManager ensureLoaded() {
        return getInstance();
    }

    public boolean isLogin() {
        return !StringUtil.isEmpty(userId);
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
        save();
    }

    /** Puts back a session taken as its userId and GsonUtils.beanToJson of the instance, and saves it. */
    public static synchronized void restore(String userIdBefore, String json) {
        // json must come from beanToJson of an instance. userId is passed separately because
        // save() stores it under its own key.
        instance = GsonUtils.jsonToBean(json, UserManager.class);
        instance.loadedFor = BaseApplication.getAppContext();
        userId = userIdBefore;
        instance.save();
    }

    /** Counts the saves, so that views onto the session (user.UserInfo) know when to read it again. */
    public int version() {
        return version;
    }

    public void save() {
        setAliases();
        // Counted before writing, so every save, whether from setPoints, update or clearUserInfo,
        // moves version() up by one.
        version++;
        SPUtils.put(FILE, "userid", userId == null ? "" : userId);
        SPUtils.put(FILE, "user", GsonUtils.beanToJson(this));
    }

    /**
     * Takes the account as the server reports it (1090's fields, points, vipStatus, vipEndTime) and saves it.
     */
    public void update(JSONObject account) throws JSONException {
        // A missing key makes getString or getInt throw before save(), leaving the fields set so
        // far changed in memory but not stored.
        nickname = account.getString("name");
        String sex = account.getString("sex");
        // Only a numeric sex changes gender: "2" sets 2, while "" or a word keeps the previous
        // value.
        if (StringUtil.isNumeric(sex)) {
            gender = Integer.parseInt(sex);
        }
        qq = account.getString("qq");
        weixin = account.getString("weixin");
        telephone = account.getString("telephone");
        email = account.getString("email");
        photo = account.getString("photo");
        points = account.getInt("points");
        // The VIP state goes to CommonSetting, not to this object, and VipManager reads it from
        // there.
        CommonSetting.instance().setVipStatus(account.getString("vipStatus"));
        CommonSetting.instance().setVipEndTime(account.getString("vipEndTime"));
        save();
    }

    /** Clears the profile; the session ids stay. */
    public void clearUserInfo() {
        nickname = "";
        qq = "";
        weixin = "";
        telephone = "";
        email = "";
        photo = "";
        gender = 0;
        points = 0;
        save();
    }

    /** Ends the session: ids, login data and profile are cleared, and the account's VIP state with them. */
    public void logout() {
        userId = "";
        sid = "";
        authType = "";
        authName = "";
        authPassword = "";
        authUnionId = "";
        firstLogin = false;
        // Status "-1" with an empty end time makes VipManager.isVip return false.
        CommonSetting.instance().setVipStatus("-1");
        CommonSetting.instance().setVipEndTime("");
        // userId is cleared first, so the save inside clearUserInfo stores an empty "userid" and
        // sets the isLogin alias to false.
        clearUserInfo();
    }

    private void setAliases() {
        name = nickName = userName = account = nickname;
        headIcon = avatar = photo;
        phoneNumber = telephone;
        sex = gender;
        // Computed from the static userId at the moment of the call.
        isLogin = isLogin();
    }
}
