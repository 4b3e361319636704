/*
 * Tests the screen that walks through a list of permissions one at a time. For each permission it
 * shows an explanation AlertDialog, asks the system, and records the answer in SPUtils under
 * refuse_* keys. Storage gets an extra confirm dialog first. A permission refused before leads to
 * the app settings instead, and the screen finishes once the user returns. The helpers idle the
 * main looper so posted dialogs exist before they are read. answer() plays the permission
 * controller's part by returning a result for the request the screen started.
 */
package com.mg.ailths.aiui.activity.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.mg.ailths.R;
import com.mg.ailths.utils.CommonConfig;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * The screen shows its dialogs from posted work, so the looper is idled first; the cast
     * assumes the newest dialog is an AlertDialog.
     */
    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Answers the system's permission request that the screen made, as the permission controller would. */
    private static void answer(Activity screen, String permission, boolean grant) {
        // The permission request goes out as an activity started for a result, and that same
        // intent must be handed back for the screen to match the result.
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Granting on the application too means later permission checks see the grant, not just
        // the result extras.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        // Two parallel arrays, one name and one result, in the extras that a permission request
        // result is read from.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Idling after the result lets the screen move on to the next permission's dialog.
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachPermissionIsExplainedThenAskedAndTheAnswerRemembered() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The tips and the permissions lists are matched by position, so the first tip belongs to
        // the first permission.
        Utils.goPermission(caller, new ArrayList<>(Arrays.asList("录音权限用于发送语音", "相机权限用于拍照")),
                new ArrayList<>(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // The screen is built from the intent goPermission started, so the test covers the extras
        // it packs.
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.m_permission_lv);
        assertEquals("录音权限使用说明:", ((TextView) list.getChildAt(0).findViewById(R.id.m_permission_tv)).getText().toString());
        assertEquals("相机权限用于拍照", ((TextView) list.getChildAt(1).findViewById(R.id.m_tip_tv)).getText().toString());

        AlertDialog explain = latestDialog();
        assertEquals("为了正常使用该功能，需要获取以下权限：麦克风。", shadowOf(explain).getMessage().toString());
        click(explain, DialogInterface.BUTTON_POSITIVE);
        answer(screen, Manifest.permission.RECORD_AUDIO, true);
        // The default of true proves that a false was actually written for the granted microphone.
        assertEquals(false, SPUtils.get("refuse_record", true));

        AlertDialog camera = latestDialog();
        assertEquals("为了正常使用该功能，需要获取以下权限：相机。", shadowOf(camera).getMessage().toString());
        // Refusing the camera explanation stores the refusal, and the screen finishes because the
        // camera was the last permission.
        click(camera, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(true, SPUtils.get("refuse_camera", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storageIsConfirmedFirstAndAPermissionRefusedBeforeGoesToTheSettings() {
        // Marks the camera as refused earlier, which later switches its dialog to the settings
        // prompt.
        SPUtils.put("refuse_camera", true);
        Intent intent = new Intent().putStringArrayListExtra("tips", new ArrayList<>(Arrays.asList("读写权限用于保存图片", "相机权限用于拍照")))
                .putStringArrayListExtra("permissions", new ArrayList<>(Arrays.asList(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)));
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class, intent).setup();
        PermissionActivity screen = controller.get();

        AlertDialog confirm = latestDialog();
        assertEquals("确定授予读写权限吗", shadowOf(confirm).getMessage().toString());
        // The confirm is followed by the usual explanation, and only then is the system asked.
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        answer(screen, Manifest.permission.MANAGE_EXTERNAL_STORAGE, true);
        // Granting storage leads the screen to create the configuration directory.
        assertTrue(new File(CommonConfig.getConfPath()).isDirectory());

        AlertDialog settings = latestDialog();
        assertEquals("请前往应用设置开启相机权限", shadowOf(settings).getMessage().toString());
        click(settings, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        assertFalse(screen.isFinishing());
        // Pausing and resuming stands in for coming back from the settings, which finishes the
        // screen.
        controller.pause().resume();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancellingTheStorageConfirmMovesOnToTheNextPermission() {
        Intent intent = new Intent().putStringArrayListExtra("tips", new ArrayList<>(Arrays.asList("读写权限用于保存图片", "相机权限用于拍照")))
                .putStringArrayListExtra("permissions", new ArrayList<>(Arrays.asList(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)));
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        // Cancelling the storage confirm skips storage without asking the system and moves on to
        // the camera explanation.
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("为了正常使用该功能，需要获取以下权限：相机。", shadowOf(latestDialog()).getMessage().toString());
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
    }
}
