// Stand-in for Umeng share's UMShareAPI (not served; WeChat and QQ sign-in are not rebuilt).
// getPlatformInfo signs in at once, on the main thread, as this installation's own account on that
// platform: an id made once and kept in the stand-in's preferences ("uid" and "unionid"), the name
// "<platform>用户" plus the id's first four characters, no gender and no avatar (empty strings).
// There is no platform page to return from and no authorisation kept to delete.
// isZyb is there because Umeng's common SDK (UMConfigure.init) accepts a share SDK only if this class
// declares a field of that name, and otherwise toasts a version error.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static boolean isZyb;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_share_stub", Context.MODE_PRIVATE);
        String id = prefs.getString(platform.getName(), null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(platform.getName(), id).apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", id);
        data.put("unionid", id);
        data.put("name", (platform == SHARE_MEDIA.WEIXIN ? "微信" : "QQ") + "用户" + id.substring(0, 4));
        data.put("gender", "");
        data.put("iconurl", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, 2, data);
        });
    }

    /**
     * This is empty in this stub. Umeng's onActivityResult passes the platform app's result back
     * to its SDK, which then calls the sign-in listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * This stub never calls the listener, while Umeng's deleteOauth reports the outcome to it.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }
}
