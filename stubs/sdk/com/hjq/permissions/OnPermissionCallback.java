// Stand-in for XXPermissions' OnPermissionCallback (no registry serves it): the result of a permission
// request. all: every asked permission was granted; never: a denied one will not be asked again.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
