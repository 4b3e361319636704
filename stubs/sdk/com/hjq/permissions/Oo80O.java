// Stand-in for XXPermissions' permission checker (no registry serves it), under the obfuscated names its
// caller uses: o8〇0〇 lists the permissions the platform has not granted.
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class Oo80O {
    public static List<String> o8〇0〇(Activity activity, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
