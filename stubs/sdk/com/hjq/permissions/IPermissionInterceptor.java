// Stand-in for XXPermissions' IPermissionInterceptor (no registry serves it): launchPermissionRequest starts a
// request (an implementer may explain it first, then hand it to PermissionFragment.launch),
// finishPermissionRequest is told when the request is over.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {
    /**
     * Abstract here; in the library these have default bodies.
     */
    void launchPermissionRequest(Activity activity, List<String> permissions, OnPermissionCallback callback);

    void finishPermissionRequest(Activity activity, List<String> permissions, boolean skipRequest, OnPermissionCallback callback);
}
