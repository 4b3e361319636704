/*
 * Builds the permission-dialog texts from labels joined by RequestPermissionEvent.
 * describePermissions wraps that joined list in a fixed Chinese sentence that ends with a full
 * stop.
 */
package com.mg.ailths.permission;

import android.content.Context;

import java.util.List;

/**
 * Texts of the permission dialogs: the names of the asked permissions as the customer-service permission
 * event labels them, and the explanation shown before the system asks.
 */
final class PermissionDescriber {

    static String listPermissionNames(Context context, List<String> permissions) {
        // Creates a new event object on every call.
        return new RequestPermissionEvent(context).joinLabels(permissions);
    }

    static String describePermissions(Context context, List<String> permissions) {
        return "为了正常使用该功能，需要获取以下权限：" + listPermissionNames(context, permissions) + "。";
    }
}
