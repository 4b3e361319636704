/*
 * Empty static defaults for the permission listener's granted, denied and open-settings callbacks;
 * each ignores its listener and arguments and does nothing.
 */
package com.mg.ailths.utils;

import java.util.List;

public final class OnPermissionListenerDefaults {
    public static void onGranted(PermissionUtils.OnPermissionListener listener, List permissions, boolean all) {
    }

    public static void onDenied(PermissionUtils.OnPermissionListener listener, List denied, boolean never) {
    }

    public static void toAppSetting(PermissionUtils.OnPermissionListener listener, int pos) {
    }
}
