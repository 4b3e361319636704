/*
 * Checks permissions directly, and requests them through PermissionDialogHandler, which runs the
 * explanation dialog and then the system request. Answers come back through OnPermissionListener,
 * whose methods all have defaults, so callers override only the ones they need.
 * showToAppSettingDialog is the way to the settings page.
 */
package com.mg.ailths.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.mg.ailths.permission.PermissionDialogHandler;

import java.util.Collections;
import java.util.List;

/**
 * Runtime permission checks and requests.
 */
public class PermissionUtils {

    /**
     * True when every permission is granted. MANAGE_EXTERNAL_STORAGE is the all-files access of
     * Android 11 and up, and the storage write permission below that.
     */
    public static boolean checkPermission(Context context, String... permissions) {
        // Stops at the first permission that is not granted, and returns true when no permissions
        // are given.
        for (String permission : permissions) {
            boolean granted;
            // MANAGE_EXTERNAL_STORAGE is not a runtime permission that checkSelfPermission can
            // report, so it is mapped according to the SDK level.
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                // isExternalStorageManager(File) asks about the storage volume that holds the
                // path. Below R, the old write permission is checked instead.
                granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())
                        : ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            } else {
                granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for one permission: PermissionDialogHandler explains it first (or, once it has been asked
     * before, points to the settings page), then the system asks; the listener hears the answer.
     */
    public static void requestPermission(Activity activity, String permission, final OnPermissionListener listener) {
        // Wraps the single permission in a list because the handler takes a list; the callback
        // only forwards both answers to the listener.
        new PermissionDialogHandler().launchPermissionRequest(activity, Collections.singletonList(permission), new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                listener.onGranted(permissions, all);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // never is true when the system will no longer ask, and from there
                // showToAppSettingDialog is the way on.
                listener.onDenied(permissions, never);
            }
        });
    }

    /**
     * Offers to open the app's settings page to turn on the permission named by title. The
     * listener gets toAppSetting(1) when the user goes there, toAppSetting(0) otherwise.
     */
    public static void showToAppSettingDialog(final Activity activity, String title, final OnPermissionListener listener) {
        // The dialog cannot be cancelled, so the user must pick a button and the listener always
        // hears one of the two answers.
        new AlertDialog.Builder(activity)
                .setTitle("需要权限")
                .setMessage("请前往应用设置开启" + title)
                .setCancelable(false)
                .setPositiveButton("前往", (dialog, which) -> {
                    // The package URI opens this app's own details page rather than the general
                    // settings list.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                    // Called right after the settings activity starts and before the user returns,
                    // so 1 does not mean the permission is granted yet.
                    listener.toAppSetting(1);
                })
                .setNegativeButton("取消", (dialog, which) -> listener.toAppSetting(0))
                .show();
    }

    public interface OnPermissionListener {
        default void onGranted(List<String> permissions, boolean all) {
            OnPermissionListenerDefaults.onGranted(this, permissions, all);
        }

        default void onDenied(List<String> permissions, boolean never) {
            OnPermissionListenerDefaults.onDenied(this, permissions, never);
        }

        default void toAppSetting(int pos) {
            OnPermissionListenerDefaults.toAppSetting(this, pos);
        }
    }
}
