// Stand-in for XXPermissions' PermissionApi (no registry serves it): getDeniedPermissions lists the permissions the platform has not granted.
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class PermissionApi {
    public static List<String> getDeniedPermissions(Activity activity, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Special permissions get this plain check too, unlike in the library.
            if (activity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
