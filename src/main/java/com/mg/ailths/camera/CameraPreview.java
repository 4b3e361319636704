/*
 * Shows a preview from an android.hardware.Camera supplied by the caller, on a SurfaceView that
 * registers itself as its own holder callback. When the surface is created, it reads the display
 * ratio and sets the camera orientation. It then groups the supported preview and picture sizes by
 * aspect ratio in two ResolutionMaps, with each size stored short side first, picks one size from
 * each group, and starts the preview. surfaceChanged reattaches and restarts the preview, and
 * surfaceDestroyed stops it. The camera is never opened or released here.
 */
package com.mg.ailths.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.SortedSet;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Context context;
    private SurfaceHolder holder;
    private AspectRatio aspectRatio;
    private final ResolutionMap previewSizes = new ResolutionMap();
    private final ResolutionMap pictureSizes = new ResolutionMap();
    private Camera camera;
    private boolean previewStarted;
    private int displayRotation;


    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.context = context;
        this.camera = camera;
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The context must be an Activity, or this cast throws. The rotation is read once here,
        // and both size choice and orientation use this stored value.
        displayRotation = ((Activity)context).getWindowManager().getDefaultDisplay().getRotation();
        // A placeholder value; surfaceCreated replaces it with the window's own ratio.
        aspectRatio= AspectRatio.of(9,16);
    }

    /**
     * At 90 and 270 degrees the screen is turned a quarter from its natural orientation, so view
     * width and height swap roles.
     */
    private boolean needsDimensionSwap(int displayRotation) {
        return displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270;

    }

    /**
     * The set is ordered by ascending pixel area, so the first size that covers the target on both
     * sides is the smallest sufficient one. Example: target 1080x2160 with sizes 720x1280,
     * 1080x1920 and 1440x2560 picks 1440x2560. If none covers the target, the largest size is
     * kept. A null or empty set returns the target size itself.
     */
    private Resolution chooseOptimalSize(SortedSet<Resolution> sizes) {
        int targetX = this.getWidth();
        int targetY = this.getHeight();


        if (needsDimensionSwap(displayRotation)) {
            int tmp = targetX;

            //noinspection SuspiciousNameCombination
            targetX = targetY;
            // After the swap the target is short side first, like the stored sizes.
            targetY = tmp;
        }

        Resolution selected = new Resolution(targetX, targetY);
        if (sizes != null && !sizes.isEmpty())
            for (Resolution resolution : sizes) {
                selected = resolution;
                if ((targetX <= resolution.getWidth()) && (targetY <= resolution.getHeight())) {
                    break;
                }
            }
        return selected;
    }

    /**
     * Uses the camera with id 0. A back camera subtracts the display rotation: orientation 90 on
     * ROTATION_0 gives 90, and on ROTATION_90 gives 0. A front camera adds it instead: 270 with
     * ROTATION_90 gives (270 + 90) % 360 = 0.
     */
    private int getDisplayOrientation() {
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int degrees = 0;
        switch (displayRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        // Rounds to the nearest multiple of 90. Values from the switch are already multiples, so
        // 90 stays 90 (135 / 90 = 1, times 90).
        degrees += 45;
        degrees /= 90;
        degrees *= 90;

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + degrees) % 360;
        } else {
            // Adding 360 keeps the result non-negative: orientation 90 with 270 degrees gives (90
            // - 270 + 360) % 360 = 180.
            return (info.orientation - degrees + 360) % 360;
        }
    }

    /**
     * Short side first, to match the keys built from the camera sizes. A 1080x2340 window reduces
     * by 180 to 6:13.
     */
    private AspectRatio getDisplayAspectRatio(Activity activity) {
        int width= activity.getWindow().getDecorView().getWidth();
        int height= activity.getWindow().getDecorView().getHeight();
        return AspectRatio.of(Math.min(width, height), Math.max(width, height));
    }


    /**
     * Order matters here: parameters must be set and the preview display attached before
     * startPreview.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Any exception in this block is swallowed, so the preview stays unstarted and nothing is
        // reported.
        try {
            aspectRatio = getDisplayAspectRatio((Activity) context);
            int orientation = getDisplayOrientation();
            camera.setDisplayOrientation(orientation);

            Camera.Parameters mParams = camera.getParameters();

            // The maps are cleared because this callback can run again on a new surface; stale
            // groups would otherwise remain.
            previewSizes.clear();

            for (Camera.Size size : mParams.getSupportedPreviewSizes()) {
                // Normalising puts 1920x1080 and 1080x1920 in the same 9:16 group, which lines up
                // with the display ratio.
                int x = Math.min(size.width, size.height);
                int y = Math.max(size.width, size.height);
                previewSizes.add(new Resolution(x, y));
            }

            pictureSizes.clear();
            for (Camera.Size size : mParams.getSupportedPictureSizes()) {
                int x = Math.min(size.width, size.height);
                int y = Math.max(size.width, size.height);
                pictureSizes.add(new Resolution(x, y));
            }

            // The preview takes the smallest size that covers the view, and the picture takes the
            // largest size in the closest ratio group (the last entry by area).
            Resolution optimalPreviewSize = chooseOptimalSize(previewSizes.getClosestSet(aspectRatio));
            Resolution optimalPictureSize = pictureSizes.getClosestSet(aspectRatio).last();
            // The long side is passed as the width because the stored sizes are short side first.
            // This restores the orientation in which the camera reported them.
            mParams.setPreviewSize(Math.max(optimalPreviewSize.getWidth(), optimalPreviewSize.getHeight()), Math.min(optimalPreviewSize.getWidth(), optimalPreviewSize.getHeight()));
            mParams.setPictureSize(Math.max(optimalPictureSize.getWidth(), optimalPictureSize.getHeight()), Math.min(optimalPictureSize.getWidth(), optimalPictureSize.getHeight()));
            mParams.setPictureFormat(ImageFormat.JPEG);
            // Saved pictures are rotated by the same angle as the on-screen preview.
            mParams.setRotation(getDisplayOrientation());
            camera.setParameters(mParams);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Reached only if every step succeeded; a thrown exception leaves this false, and
            // surfaceDestroyed then does not stop the preview.
            previewStarted = true;
        } catch (Exception ignored) {
        }

    }

    /**
     * The preview is stopped around setPreviewDisplay. An IOException is only printed, and the
     * preview is restarted anyway.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (holder.getSurface() == null) {
            return;
        }

        camera.stopPreview();
        try {
            camera.setPreviewDisplay(this.holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops: the surface comes back when the screen does, and the activity
        // releases the camera when it is destroyed.
        if (camera != null && previewStarted) {
            camera.stopPreview();
        }
    }
}
