/*
 * Singleton holder of device and app facts, all "" until filled. loadConfig reads the OS version,
 * the language, the app version and the maker plus model from the platform. loadSha1 fingerprints
 * the first signing certificate, using BaseApplication's context, so it must run after
 * BaseApplication.onCreate.
 */
package com.mg.ailths;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.mg.ailths.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * The device and app facts sent with each report: OS version, language, app version, user agent,
 * push token and the signing certificate's SHA-1.
 */
public class AppConfig2 {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AppConfig2 instance = new AppConfig2();
    public String sha1 = "";
    public String osid = "";
    public String lg = "";
    public String version = "";
    public String ua = "";
    /** No push service is built in, so this stays empty. */
    public String pushToken = "";

    public static AppConfig2 getInstance() {
        return instance;
    }

    /**
     * Has to be called once before the fields are read; until then they stay "".
     */
    public void loadConfig() {
        osid = Build.VERSION.RELEASE;
        lg = Locale.getDefault().getLanguage();
        version = Utils.getVersionName();
        // For example, maker "Google" and model "Pixel 7" give "Google Pixel 7".
        ua = Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The SHA-1 of the first signing certificate as upper-case hex pairs joined by ":", or "" for
     * an unsigned package.
     */
    public void loadSha1() {
        Context context = BaseApplication.getAppContext();
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Any later signatures are ignored; an absent or empty array leaves sha1 as "".
            if (signatures == null || signatures.length == 0) {
                sha1 = "";
                return;
            }
            // "SHA1" is an accepted alias for SHA-1 in the standard providers, and it produces a
            // 20-byte digest.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Puts a colon before every pair except the first, so 20 bytes give 59 characters.
                if (hex.length() > 0) {
                    hex.append(':');
                }
                // %02X on a Byte prints its unsigned value, so -1 becomes "FF" and 10 becomes
                // "0A".
                hex.append(String.format("%02X", b));
            }
            sha1 = hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            sha1 = "";
        }
    }
}
