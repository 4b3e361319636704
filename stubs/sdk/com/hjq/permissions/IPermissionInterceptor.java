// Stand-in for XXPermissions' IPermissionInterceptor (no registry serves it), under the obfuscated names
// its implementer uses: Oo starts a request (an implementer may explain it first, then hand it to
// PermissionFragment.o8〇0〇), O〇Oo〇0O00 is told when the request is over.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {
    void Oo(Activity activity, List<String> permissions, OnPermissionCallback callback);

    void O〇Oo〇0O00(Activity activity, List<String> permissions, boolean skipRequest, OnPermissionCallback callback);
}
