/*
 * Keeps one shared profile object in step with UserManager by comparing both its identity and its
 * version counter. getInstance copies the fields in only when either of these has changed, so
 * unsaved edits on this view last only until UserManager saves again, and are then overwritten.
 * save pushes the mapped fields back and calls UserManager.save, so the next getInstance reloads
 * from the saved values.
 */
package com.mg.ailths.user;

import com.mg.ailths.api2.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile under the names the user-info and unregister screens use: a view onto the one stored session,
 * api2.UserManager. getInstance() reads UserManager's values again whenever it has saved since; save() writes
 * this view's values into it and saves it. The fields without a counterpart there (token, openId, registerTime,
 * expireTime, inviteCode, loginState, vipLevel, records) live in the view only.
 */
public class UserInfo {
    private static final UserInfo instance = new UserInfo();
    private UserManager source;
    /**
     * The UserManager.version() value at the last copy; a different value means UserManager has
     * saved since then.
     */
    private int version;

    public String userName, phone, wxName, userId, avatar, email, authName, authPassword, authType, authUnionId,
            token, openId, registerTime, expireTime, sessionId, deviceId, inviteCode;
    public int loginState;
    public int vipLevel;
    public List<Object> records = new ArrayList<>();

    public static UserInfo getInstance() {
        UserManager user = UserManager.getInstance();
        // The identity check catches a replaced UserManager even when its version happens to match
        // the one last seen.
        if (instance.source != user || instance.version != user.version()) {
            instance.source = user;
            instance.version = user.version();
            instance.userName = user.nickname;
            instance.phone = user.telephone;
            instance.wxName = user.weixin;
            // userId is static on UserManager, so it is read from the class rather than from the
            // instance.
            instance.userId = UserManager.userId;
            instance.avatar = user.photo;
            instance.email = user.email;
            instance.authName = user.authName;
            instance.authPassword = user.authPassword;
            instance.authType = user.authType;
            instance.authUnionId = user.authUnionId;
            instance.sessionId = user.sid;
            instance.deviceId = user.deviceId;
        }
        return instance;
    }

    public void save() {
        UserManager user = UserManager.getInstance();
        user.nickname = userName;
        user.telephone = phone;
        user.weixin = wxName;
        UserManager.userId = userId;
        user.photo = avatar;
        user.email = email;
        user.authName = authName;
        user.authPassword = authPassword;
        user.authType = authType;
        user.authUnionId = authUnionId;
        user.sid = sessionId;
        user.deviceId = deviceId;
        user.save();
    }
}
