/*
 * Photo capture screen on the old android.hardware.Camera API. initView opens the camera and
 * stacks the preview and a touch overlay in the preview frame. A shot is written to a temp JPEG,
 * after which keep and retake replace shoot and album. Keeping a shot or picking an album image
 * passes the path to crop, which starts CropActivity and closes this screen. The camera opened
 * here is released in onDestroy.
 */
package com.mg.ailths.aiui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dmcbig.mediapicker.entity.Media;
import com.mg.ailths.R;
import com.mg.ailths.aiui.dialog.DialogHelper;
import com.mg.ailths.api.NetworkCallbacks;
import com.mg.ailths.camera.CameraPreview;
import com.mg.ailths.camera.OverCameraView;
import com.mg.ailths.utils.CommonConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Takes a photo for text recognition: the camera preview with tap-to-focus, the flash and the
 * album. A photo taken is kept or taken again; the one kept, or the picture picked, goes to
 * CropActivity as "imagePath".
 */
public class CameraActivity2 extends BaseActivity {

    FrameLayout mPreviewLayout;
    ImageView mAlbumIv;
    ImageView mTakePhotoIv;
    ImageView mLightIv;
    ImageView mCancleIv;
    ImageView mSureIv;

    /**
     * Opened in initView, used by every button and the focus overlay, and released in onDestroy.
     */
    private Camera camera;
    private OverCameraView overCameraView;
    /**
     * Null until the first picture is saved; the retake and keep buttons rely on it being set.
     */
    private String photoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera2;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        // Camera.open with no argument opens the first back-facing camera and returns null if
        // there is none.
        camera = Camera.open();
        mPreviewLayout.addView(new CameraPreview(this, camera));
        overCameraView = new OverCameraView(this);
        mPreviewLayout.addView(overCameraView);
        overCameraView.setOnTouchListener((v, event) -> {
            // Focus is triggered only when the finger lifts, at the lift point.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                overCameraView.focusAt(camera, (success, c) -> {
                    overCameraView.setFoucuing(false);
                    overCameraView.clearFocus();
                }, event.getX(), event.getY(), new NetworkCallbacks.ErrorHandler() {
                    @Override
                    public void onError() {
                        overCameraView.clearFocus();
                    }
                });
            }
            // Consumes every touch, so the overlay takes all gestures on the preview.
            return true;
        });
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.album_button) {
            DialogHelper.pickFromAlbum(this);
        } else if (id == R.id.take_photo_button) {
            // Only the JPEG callback is given. The platform stops the preview once the picture is
            // taken.
            camera.takePicture(null, null, (data, c) -> {
                // Every shot uses the same file name, so a new shot overwrites the previous one.
                photoPath = CommonConfig.getTmpPath() + "photo.jpg";
                try (FileOutputStream out = new FileOutputStream(photoPath)) {
                    out.write(data);
                } catch (IOException e) {
                    showToast("保存照片失败");
                    // Restarts the preview, which stopped for the shot, so the user can try again.
                    camera.startPreview();
                    return;
                }
                showPhotoButtons(true);
            });
        } else if (id == R.id.light_button) {
            Camera.Parameters parameters = camera.getParameters();
            // The view's selected state is flipped first and then decides the mode: off becomes
            // selected and TORCH, on becomes FLASH_MODE_OFF.
            mLightIv.setSelected(!mLightIv.isSelected());
            parameters.setFlashMode(mLightIv.isSelected() ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } else if (id == R.id.m_cancle_iv) {
            // Deletes the saved shot before showing the live preview and the shoot button again.
            new File(photoPath).delete();
            camera.startPreview();
            showPhotoButtons(false);
        } else if (id == R.id.m_sure_iv) {
            crop(photoPath);
        }
    }

    /**
     * After a shot: keep or retake it. Before: shoot, or pick from the album.
     */
    private void showPhotoButtons(boolean taken) {
        mSureIv.setVisibility(taken ? View.VISIBLE : View.GONE);
        mCancleIv.setVisibility(taken ? View.VISIBLE : View.GONE);
        mTakePhotoIv.setVisibility(taken ? View.GONE : View.VISIBLE);
        mAlbumIv.setVisibility(taken ? View.GONE : View.VISIBLE);
    }

    private void crop(String imagePath) {
        startActivity(new Intent(this, CropActivity.class).putExtra("imagePath", imagePath));
        // Finishes this screen, so returning from CropActivity does not come back to the camera.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 66 with data. The picked items arrive under "select_result",
        // and only the first item's path is used.
        if (requestCode == 66 && data != null) {
            ArrayList<Media> selected = data.getParcelableArrayListExtra("select_result");
            if (selected != null && selected.size() > 0) {
                crop(selected.get(0).path);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera after super.onDestroy so the device is free for other apps.
        camera.release();
    }
}
