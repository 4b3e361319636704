/*
 * Drives CameraActivity2 through its two ways to an image, the album picker and the shutter, and
 * checks that the path of the chosen or kept picture reaches the crop screen. A second test mounts
 * a back camera on a turned display and checks the preview's orientation and whether it survives
 * pause, stop and restart. The album test needs the local backend running and the remote settings
 * fetched before the screen opens.
 */
package com.mg.ailths.aiui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Process;
import android.view.Surface;
import android.view.View;

import com.dmcbig.mediapicker.entity.Media;
import com.mg.ailths.TestSupport;
import com.mg.ailths.api2.RemoteConfig;
import com.mg.ailths.camera.CameraPreview;
import com.mg.ailths.server.BackendServer;
import com.mg.ailths.utils.CommonConfig;
import com.mg.ailths.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraActivity2Test {

    /**
     * The click must be handled, and idling runs whatever it posted before the next assertion.
     */
    static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPhotoIsTakenAgainOrKeptAndTheOneKeptOrPickedGoesToTheCrop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer.start();
        boolean[] fetched = {false};
        // The callback flips a one-element array, since a lambda cannot assign a plain local.
        RemoteConfig.getInstance().fetch(() -> fetched[0] = true);
        TestSupport.waitFor("the settings", () -> fetched[0]);
        Utils.createCacheDirectory();

        // The album instead of the shutter (a free use of the picture recognition).
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        CameraActivity2 activity = Robolectric.setupActivity(CameraActivity2.class);
        click(activity.mAlbumIv);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(66, picker.requestCode);
        // Drops the next entry of the started-activity queue, so the later read sees only what was
        // started after the picker's result.
        shadowOf(activity).getNextStartedActivity();
        ArrayList<Media> chosen = new ArrayList<>(List.of(new Media("/sdcard/DCIM/note.jpg")));
        // The result carries the chosen Media list under select_result, and its path is forwarded
        // as imagePath.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", chosen));
        assertEquals("/sdcard/DCIM/note.jpg", shadowOf(activity).getNextStartedActivity().getStringExtra("imagePath"));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A fresh screen is built after the grant so that it starts with the camera permission.
        activity = Robolectric.setupActivity(CameraActivity2.class);
        click(activity.mTakePhotoIv);
        assertEquals(View.VISIBLE, activity.mSureIv.getVisibility());
        assertEquals(View.GONE, activity.mAlbumIv.getVisibility());
        // Cancel returns to the shutter state; a second shot is then kept.
        click(activity.mCancleIv);
        assertEquals(View.VISIBLE, activity.mTakePhotoIv.getVisibility());
        assertEquals(View.GONE, activity.mSureIv.getVisibility());
        click(activity.mTakePhotoIv);
        click(activity.mSureIv);
        // Keeping the shot writes photo.jpg under the temp path, opens the crop screen with that
        // path and finishes this screen.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(CommonConfig.getTmpPath() + "photo.jpg", crop.getStringExtra("imagePath"));
        assertTrue(new File(crop.getStringExtra("imagePath")).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePreviewFollowsTheScreensTurnAndComesBackAfterLeaving() {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        ActivityController<CameraActivity2> controller = Robolectric.buildActivity(CameraActivity2.class).setup();
        // The preview is the layout's first child; the camera is read from the private field named
        // camera.
        CameraPreview preview = (CameraPreview) controller.get().mPreviewLayout.getChildAt(0);
        Camera camera = ReflectionHelpers.getField(controller.get(), "camera");
        // The surface callbacks are invoked by hand through the preview's holder.
        preview.surfaceCreated(preview.getHolder());
        // Held in landscape, the back camera's image needs no turn.
        assertEquals(0, shadowOf(camera).getDisplayOrientation());

        // Leaving the screen takes its surface away; coming back brings a new one.
        controller.pause().stop();
        preview.surfaceDestroyed(preview.getHolder());
        assertFalse(shadowOf(camera).isPreviewing());
        controller.restart().start().resume();
        preview.surfaceCreated(preview.getHolder());
        // These checks use the camera object read before leaving, so they hold only if that same
        // instance stayed open and is previewing on the new surface.
        assertFalse(shadowOf(camera).isReleased());
        assertTrue(shadowOf(camera).isPreviewing());
    }
}
