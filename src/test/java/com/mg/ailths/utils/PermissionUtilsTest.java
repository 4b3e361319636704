/*
 * Checks PermissionUtils.checkPermission on two paths. The all-files storage permission is judged
 * by its app-op mode rather than by a runtime grant. A call naming several permissions passes only
 * when every one of them is granted.
 */
package com.mg.ailths.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void allFilesAccessCountsForStorageAndEveryAskedPermissionMustBeGranted() {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // The same op is switched between MODE_ERRORED and MODE_ALLOWED for this process's uid and
        // package, and no runtime grant is made, so the result can only follow the op mode.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        assertFalse(PermissionUtils.checkPermission(app, Manifest.permission.MANAGE_EXTERNAL_STORAGE));
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(PermissionUtils.checkPermission(app, Manifest.permission.MANAGE_EXTERNAL_STORAGE));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Only RECORD_AUDIO is granted at this point, so the single missing CAMERA grant makes the
        // whole call false; granting it next flips the result.
        assertFalse(PermissionUtils.checkPermission(app, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtils.checkPermission(app, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA));
    }
}
