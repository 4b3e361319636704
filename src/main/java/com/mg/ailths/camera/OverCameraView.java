/*
 * An ImageView overlay that turns a screen tap into a camera focus and metering area and draws
 * green corner brackets around the tapped square. focusAt builds a 200-pixel square around the
 * touch, scales it to the camera's -1000..1000 area space using the screen size, and passes it to
 * focusOnArea, which sets the parameters and starts autofocus. A focusing flag blocks new requests
 * until setFoucuing(false) is called. clearFocus removes the brackets.
 */
package com.mg.ailths.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mg.ailths.api.NetworkCallbacks;
import com.mg.ailths.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OverCameraView extends AppCompatImageView {
    private Paint paint;
    /**
     * In view pixels; while this is null, onDraw draws no brackets.
     */
    private Rect focusRect;
    private Context context;
    /**
     * Set only after autoFocus has been called without throwing, and cleared only through
     * setFoucuing.
     */
    private boolean focusing;

    public OverCameraView(Context context) {
        this(context, null);
    }

    public OverCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void drawCorners(Canvas canvas) {
        // Each corner is two 2-pixel bars about 22 pixels long, placed just outside the
        // rectangle's edges.
        if (focusRect != null) {
            // 左下角横线
            canvas.drawRect(focusRect.left - 2, focusRect.bottom, focusRect.left + 20, focusRect.bottom + 2, paint);
            // 左下角竖线
            canvas.drawRect(focusRect.left - 2, focusRect.bottom - 20, focusRect.left, focusRect.bottom, paint);
            // 左上角横线
            canvas.drawRect(focusRect.left - 2, focusRect.top - 2, focusRect.left + 20, focusRect.top, paint);
            // 左上角竖线
            canvas.drawRect(focusRect.left - 2, focusRect.top, focusRect.left, focusRect.top + 20, paint);
            // 右上角横线
            canvas.drawRect(focusRect.right - 20, focusRect.top - 2, focusRect.right + 2, focusRect.top, paint);
            // 右上角竖线
            canvas.drawRect(focusRect.right, focusRect.top, focusRect.right + 2, focusRect.top + 20, paint);
            // 右下角横线
            canvas.drawRect(focusRect.right - 20, focusRect.bottom, focusRect.right + 2, focusRect.bottom + 2, paint);
            // 右下角竖线
            canvas.drawRect(focusRect.right, focusRect.bottom - 20, focusRect.right + 2, focusRect.bottom, paint);
        }
    }

    /**
     * Delegates to Utils; focusAt divides by this value to scale y.
     */
    public static int getScreenHeight(Context context) {
        return Utils.getScreenH(context);
    }

    private void init(Context context) {
        this.context = context;

        // The stroke width applies only to outlines; the corner bars get their thickness from the
        // rectangles' own sizes.
        paint = new Paint();
        paint.setColor(Color.GREEN);//设置画笔颜色
        paint.setStyle(Paint.Style.STROKE);//设置样式为空心矩形
        paint.setStrokeWidth(3);//设置空心矩形边框的宽度
    }

    /**
     * Delegates to Utils; focusAt divides by this value to scale x.
     */
    public static int getScreenWidth(Context context) {
        return Utils.getScreenW(context);
    }

    /**
     * 聚焦区域的算法
     *
     * @param camera
     * @param area
     */
    public void focusOnArea(Camera camera, Camera.AutoFocusCallback callback, Rect area, NetworkCallbacks.ErrorHandler error) {
        // A null camera or a focus already in progress returns at once, and the error handler is
        // not called. The area must already be in camera coordinates.
        if (camera != null && !focusing) {
            try {
                List<Camera.Area> areas = new ArrayList<>();
                // Weight 1000 is the top of the camera's weight range; the single area is used for
                // both focus and metering.
                areas.add(new Camera.Area(area, 1000));
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFocusAreas(areas);
                parameters.setMeteringAreas(areas);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                // Any running autofocus is cancelled before new parameters are applied and a new
                // cycle starts. If any step throws, the handler runs and focusing stays false.
                camera.cancelAutoFocus();
                camera.setParameters(parameters);
                camera.autoFocus(callback);
                focusing = true;
            } catch (Exception e) {
                error.onError();
            }

        }
    }

    public void clearFocus() {
        focusRect = null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Brackets are drawn first, so the view's own image is painted over them.
        drawCorners(canvas);
        super.onDraw(canvas);
    }

    /**
     * 以点聚焦算法
     *
     * @param camera
     * @param callback
     * @param touchX
     * @param touchY
     */
    public void focusAt(Camera camera, Camera.AutoFocusCallback callback, float touchX, float touchY, NetworkCallbacks.ErrorHandler error) {
        int focusAreaSize = 200;
        // Integer halving gives 100 pixels on each side of the touch point.
        focusRect = new Rect((int) (touchX - focusAreaSize / 2), (int) (touchY - focusAreaSize / 2), (int) (touchX + focusAreaSize / 2), (int) (touchY + focusAreaSize / 2));
        // Maps a screen pixel to -1000..1000. On a 1080-pixel-wide screen a tap at x = 540 gives
        // left 440 -> -186 and right 640 -> 185.
        int left = focusRect.left * 2000 / getScreenWidth(context) - 1000;
        int top = focusRect.top * 2000 / getScreenHeight(context) - 1000;
        int right = focusRect.right * 2000 / getScreenWidth(context) - 1000;
        int bottom = focusRect.bottom * 2000 / getScreenHeight(context) - 1000;
        // 限制在相机区域坐标范围 (-1000, -1000) 到 (1000, 1000) 内
        left = left < -1000 ? -1000 : left;
        // The clamps bound only left and top from below and right and bottom from above, which
        // trims a square near a screen edge.
        top = top < -1000 ? -1000 : top;
        right = right > 1000 ? 1000 : right;
        bottom = bottom > 1000 ? 1000 : bottom;
        focusOnArea(camera, callback, new Rect(left, top, right, bottom), error);
        // Redraws even when focusOnArea skipped the request, so the brackets move to the new tap
        // either way.
        postInvalidate();
    }

    /**
     * The only way to clear the flag; until it is cleared, focusOnArea ignores every tap.
     */
    public void setFoucuing(boolean focus) {
        this.focusing = focus;
    }

    public boolean isFocusing() {
        return this.focusing;
    }
}
