package com.mg.ailths.utils;

import java.util.List;

/**
 * Empty bodies act as default implementations for the OnPermissionListener callbacks.
 */
public final class OnPermissionListenerDefaults {
    public static void $default$onGranted(PermissionUtils.OnPermissionListener _this, List permissions, boolean all) {
    }

    public static void $default$onDenied(PermissionUtils.OnPermissionListener _this, List denied, boolean never) {
    }

    public static void $default$toAppSetting(PermissionUtils.OnPermissionListener _this, int requestCode) {
    }
}
