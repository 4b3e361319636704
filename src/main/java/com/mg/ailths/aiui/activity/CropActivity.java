/*
 * Lets the user rotate a photo, adjust its automatically detected corners and send the cropped
 * area for text recognition. initView reads the image path, and loadImage decodes a downsampled
 * bitmap and scans it for corner points. The rotate buttons rebuild the bitmap and rescan it, and
 * reset decodes the file again. Confirm crops the image, writes it as a JPEG to the crop path and
 * starts recognition in the background. The recognized words are joined into one string, stored in
 * preferences, announced with a refresh event, and then the screen closes.
 */
package com.mg.ailths.aiui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.R;
import com.mg.ailths.aiui.dialog.LoadingDialog2;
import com.mg.ailths.camera.CameraHelper;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.utils.CommonConfig;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.UmengUtil;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.ui.ToastUtils;
import com.my.ocr.ui.camera.BackgroundExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.jessyan.autosize.internal.CancelAdapt;
import me.pqpo.smartcropperlib.SmartCropper;
import me.pqpo.smartcropperlib.view.CropImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CropActivity extends BaseActivity implements CancelAdapt {


    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitleTv;

    /**
     * Path of the photo to crop, taken from the launching intent; loadImage reads it on start and
     * on reset.
     */
    String imagePath;

    @BindView(R.id.m_crop_iv)
    CropImageView mCropIv;
    Unbinder unbinder;

    /**
     * Working bitmap shown in the crop view; rotation replaces it and recycles the old one, and
     * reset decodes a fresh one.
     */
    Bitmap bitmap;
    Point[] cropPoints;
    public static final String CROP_TXT_KEY = "crop_txt";

    LoadingDialog2 loadingDialog;

    String resultText = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop;
    }
    /**
     * Chooses an integer downsampling factor from the larger side against 1000 pixels. A 3000×4000
     * photo gives 4000/1000 = 4, a 1500×1200 one gives 1, and any image up to 1000 on both sides
     * stays at 1. Integer division rounds down, so a 1999-pixel side decodes almost unreduced.
     */
    private int calculateInSampleSize(BitmapFactory.Options options) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        int reqHeight = 1000;
        int reqWidth = 1000;
        if (height > reqHeight || width > reqWidth) {
            if (height > width) {
                inSampleSize = height / reqHeight;
            } else {
                inSampleSize = width / reqWidth;
            }
        }
        if (inSampleSize < 1) {
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    private void loadImage() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options);

        bitmap = BitmapFactory.decodeFile(imagePath, options);
        // Corners are detected on the downsampled bitmap, and the points are set before the image,
        // the same order the rotate branches use.
        cropPoints = SmartCropper.scan(bitmap);
        mCropIv.setCropPoints(cropPoints);
        mCropIv.setImageToCrop(bitmap);
    }

    private void saveBitmap(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Writes JPEG at quality 100. An IOException is only printed, and the caller is not
            // told, so confirm still goes on to recognition.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void recognizeText() {
        if (!this.isFinishing()) {
            loadingDialog.showIfHidden();
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Recognition reads the crop file, which the confirm branch writes on the UI
                    // thread before calling this method, so the file is already complete.
                    CameraHelper.recognize(CropActivity.this, CommonConfig.getCropPath(), new CameraHelper.ResultCallback() {
                        @Override
                        public void onResult(String result) {
                            try {
                                debuglog.core.print.DebugLog.print(result);
                                UmengUtil.event(CropActivity.this, "UseCameraRead");
                                JSONObject obj = new JSONObject(result);
                                JSONArray list = obj.getJSONArray("words_result");
                                // Each item's words are joined by newlines with none at the end,
                                // so [{"words":"a"},{"words":"b"}] gives "a\nb".
                                resultText = "";
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject item = list.getJSONObject(i);
                                    if (StringUtil.isEmpty(resultText))
                                        resultText += item.getString("words");
                                    else
                                        resultText += "\n" + item.getString("words");
                                }
                                loadingDialog.dismissIfShowing();
                                // The text is passed on through preferences under crop_txt and a
                                // "refresh" bus event, then this screen closes.
                                SPUtils.put(CROP_TXT_KEY, resultText);
                                RxBus.get().post("refresh", new RefreshEvent("camera_sysc"));
                                CropActivity.this.finish();
                            } catch (JSONException e) {
                                // A malformed result only closes the dialog: no message appears,
                                // the activity stays open, and resultText may hold a partial join.
                                loadingDialog.dismissIfShowing();
                                e.printStackTrace();
                            }

                        }
                    });
                }
            });
        }
    }

    @Override
    protected void initView() {
        Utils.setStatusBar(this, mRootLl);
        // The path must be set before loadImage, which decodes from it.
        imagePath = getIntent().getStringExtra("imagePath");
        mTitleTv.setText("图片裁剪");
        loadImage();
        loadingDialog = new LoadingDialog2(this,"正在识别...");


    }

    /**
     * Draws the bitmap turned by angle degrees about its centre into a new bitmap with width and
     * height swapped, so only ±90 fit exactly. For 400×300, the centre (200,150) moves to the
     * origin, is rotated, then moves to (150,200), the centre of the 300×400 result. The old
     * bitmap is recycled, so callers must give the new one to the crop view at once.
     */
    public void rotateBitmap(int angle) {

        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cx = w / 2;
        int cy = h / 2;
        // rotate about the centre, then move into the bitmap with swapped width and height
        matrix.postTranslate(-cx, -cy);
        matrix.postRotate(angle);
        matrix.postTranslate(cy, cx);
        Bitmap dst = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dst);
        canvas.drawBitmap(bitmap, matrix, null);
        bitmap.recycle();
        bitmap = dst;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        // Closes the loading dialog if recognition is still running when the activity is
        // destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismissIfShowing();
        }
    }

    @OnClick({2131231132, 2131231272, 2131231213, 2131231276, 2131231154})
    public void onViewClicked(View view) {
        // Rotation rescans the rotated bitmap for corners instead of turning the old points; reset
        // discards every rotation by decoding the file again.
        switch (view.getId()) {
            case R.id.m_back_iv:
                this.finish();
                break;
            case R.id.m_left_rotate_ll:
                rotateBitmap(-90);
                cropPoints = SmartCropper.scan(bitmap);
                mCropIv.setCropPoints(cropPoints);
                mCropIv.setImageToCrop(bitmap);
                break;
            case R.id.m_right_rotate_ll:
                rotateBitmap(90);
                cropPoints = SmartCropper.scan(bitmap);
                mCropIv.setCropPoints(cropPoints);
                mCropIv.setImageToCrop(bitmap);
                break;
            case R.id.m_reset_ll:
                loadImage();
                break;
            case R.id.m_confirm_iv:
                // Crops to the current corner points, saves the result and only then starts
                // recognition; a null crop shows a toast and nothing is saved.
                Bitmap result = mCropIv.crop();

                if (result != null) {
                    this.saveBitmap(result, new File(CommonConfig.getCropPath()));
                    recognizeText();
                } else {
                    ToastUtils.show(this, "裁切失败");
                }
                break;
            default:
                break;
        }
    }


}
