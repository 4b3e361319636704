/*
 * Intercepts permission requests from the permissions library with its own dialogs.
 * launchPermissionRequest marks each permission as asked in SPUtils; if one was asked before, it
 * shows a dialog that leads to the app's settings page instead. Otherwise it shows an explanation
 * dialog that cannot be cancelled. Its grant button starts PermissionFragment with this handler as
 * the interceptor, and its deny button reports the denied list to the callback. The message field
 * is shared across these steps, and finishPermissionRequest resets it along with dialogShown and
 * the popup.
 */
package com.mg.ailths.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.PermissionApi;
import com.hjq.permissions.PermissionFragment;
import com.mg.ailths.action.HandlerHelper;
import com.mg.ailths.R;
import com.mg.ailths.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义标题，内容的对话框
 *
 */
public final class PermissionDialogHandler implements IPermissionInterceptor, HandlerHelper {

    private PopupWindow popupWindow;
    /**
     * Dialog text. A constructor value takes precedence in launchPermissionRequest,
     * showSettingsRationale overwrites it, and finishPermissionRequest clears it.
     */
    private String message = null;
    /**
     * Set to true only once the saved-history check lets the explanation dialog be shown, and set
     * back to false in finishPermissionRequest.
     */
    private boolean dialogShown;



    /**
     * A non-empty message here is used in place of the generated description, but only until the
     * first finishPermissionRequest clears it.
     */
    public PermissionDialogHandler(String message) {
        this.message = message;
    }

    public PermissionDialogHandler() {

    }

    /**
     * The message lists the denied permissions' names from PermissionDescriber and is stored in
     * the field, so it replaces any constructor text.
     */
    public void showSettingsRationale(Context context, List<String> deniedList) {

        message = "我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的"+ PermissionDescriber.listPermissionNames(context, deniedList)+"。";

        //弹窗引导用户前往应用设置页开启权限
        new AlertDialog.Builder(context)
                .setTitle("需要权限")
                .setMessage(message)
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //去系统详情页
                        Intent appInfoIntent = new Intent();
                        // The context may not be an Activity, and Android requires NEW_TASK to
                        // start an activity from a non-Activity context.
                        appInfoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // From GINGERBREAD on, the app details screen is opened by action with a
                        // package: URI; every older level falls into the else branch.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
                            appInfoIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            appInfoIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        } else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO){
                            appInfoIntent.setAction(Intent.ACTION_VIEW);
                            appInfoIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                            appInfoIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                        }
                        context.startActivity(appInfoIntent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void launchPermissionRequest(@NonNull Activity activity, @NonNull List<String> permissions, @Nullable OnPermissionCallback callback) {
        // 已申请过的权限不再弹出说明，直接引导去设置页
        for (String permission : permissions) {
            // A saved value of 1 means the permission was requested before (default 0). With [A,
            // B] where only B was asked before, A is marked 1 and then B sends the user to
            // settings; the whole list is passed, not only the denied ones.
            if((int)SPUtils.get(permission,0)==1){
                showSettingsRationale(activity,permissions);
                return;
            }
            SPUtils.put(permission,1);
        }
        dialogShown = true;

        // Computed once before the dialog, so both the generated message and the onDenied report
        // use the same list.
        List<String> deniedList = PermissionApi.getDeniedPermissions(activity, permissions);
        if (TextUtils.isEmpty(message)) {
            message = PermissionDescriber.describePermissions(activity, deniedList);
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.common_permission_description)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.common_permission_granted, (dialog, which) ->
                        onGrantClicked(activity, permissions, callback, dialog, which))
                .setNegativeButton(R.string.common_permission_denied, (dialog, which) -> {

                    dialog.dismiss();

                    if (callback == null) {
                        return;
                    }

                    // Reports every permission that was denied when the dialog opened, with the
                    // flag set to false.
                    callback.onDenied(deniedList, false);
                })
                .show();
    }

    @Override
    public void finishPermissionRequest(@NonNull Activity activity, @NonNull List<String> permissions, boolean skipRequest, @Nullable OnPermissionCallback callback) {
        // Clearing the message makes the next request build a fresh description from its own
        // denied list.
        this.message = null;
        this.dialogShown = false;
        dismissPopup();
    }

    /**
     * Does nothing unless a popup exists and is showing.
     */
    private void dismissPopup() {
        if (popupWindow == null) {
            return;
        }
        if(!popupWindow.isShowing()){
            return;
        }
        popupWindow.dismiss();
    }

    private void onGrantClicked(Activity activity, List<String> permissions, OnPermissionCallback callback,
                                DialogInterface dialog, int which) {
        dialog.dismiss();

        // Hands over a copy of the list and this handler as the interceptor, so the fragment's
        // request goes back through this class.
        PermissionFragment.launch(activity, new ArrayList<>(permissions), PermissionDialogHandler.this, callback);
    }

}
