// Stand-in for XXPermissions' PermissionFragment (no registry serves it): a headless fragment that asks the
// platform for the permissions, reports granted and denied ones to the callback and then tells the
// interceptor the request is over. launch starts it.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 1025;
    private IPermissionInterceptor interceptor;
    private OnPermissionCallback callback;

    public static void launch(Activity activity, ArrayList<String> permissions, IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("permissions", permissions);
        fragment.setArguments(args);
        fragment.interceptor = interceptor;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> permissions = getArguments().getStringArrayList("permissions");
        // Every permission goes to the platform dialog, special ones too; the library sends
        // special permissions to settings pages instead.
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Activity activity = getActivity();
        List<String> asked = getArguments().getStringArrayList("permissions");
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : asked) {
            if (activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        // Results go straight to the callback; the library passes them to the interceptor's
        // granted and denied hooks, which then call it.
        if (callback != null) {
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                boolean never = true;
                for (String permission : denied) {
                    never &= !shouldShowRequestPermissionRationale(permission);
                }
                callback.onDenied(denied, never);
            }
        }
        interceptor.finishPermissionRequest(activity, asked, false, callback);
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
