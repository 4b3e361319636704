/*
 * Builds every path by string concatenation from two roots: a folder on shared storage and the
 * app's cache directory.
 */
package com.mg.ailths.utils;

import android.os.Environment;

import com.mg.ailths.BaseApplication;

/**
 * The app's folders on the shared storage, and its temporary folder in its own cache, which needs
 * no permission. Folder paths end with "/".
 */
public class CommonConfig {

    public static String getRootPath() {
        // Recomputed on every call. Writing here needs storage access, unlike getTmpPath.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/ailths/";
    }

    public static String getConfPath() {
        return getRootPath() + "conf/";
    }

    public static String getMusicPath() {
        return getRootPath() + "music/";
    }

    public static String getImagePath() {
        return getRootPath() + "image/";
    }

    public static String getImageGIFPath() {
        return getRootPath() + "gif/";
    }

    public static String getTmpPath() {
        // The tmp folder is only named here, not created, so callers must call mkdirs before
        // writing files such as crop.jpg.
        return BaseApplication.getAppContext().getCacheDir().getAbsolutePath() + "/tmp/";
    }

    /** The cropped picture handed to text recognition. */
    public static String getCropPath() {
        return getTmpPath() + "crop.jpg";
    }

    public static String getCouponFilePath() {
        // Names a file, not a folder, so there is no trailing slash, for example
        // .../ailths/conf/coupon.
        return getConfPath() + "coupon";
    }
}
