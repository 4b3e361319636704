// Stand-in for SmartCropper's CropImageView (no registry serves it): shows the bitmap with its four crop
// corners (image coordinates), which the user drags; crop() cuts out the rectangle they enclose, or gives
// null when it is empty. Without corners the whole image is cropped.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;
    private Bitmap bitmap;
    private Point[] cropPoints;
    private int dragged = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 32 * density;
        linePaint.setColor(Color.parseColor("#3A9FFB"));
        linePaint.setStrokeWidth(2 * density);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImageToCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public void setCropPoints(Point[] points) {
        cropPoints = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            cropPoints[i] = new Point(points[i]);
        }
        invalidate();
    }

    public Bitmap crop() {
        if (bitmap == null) {
            return null;
        }
        Rect area = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (cropPoints != null) {
            // This stub cuts the upright rectangle around the corners. SmartCropper's
            // CropImageView instead warps the four-sided area they enclose into a rectangle by a
            // perspective transform.
            Rect chosen = new Rect(cropPoints[0].x, cropPoints[0].y, cropPoints[0].x, cropPoints[0].y);
            for (Point p : cropPoints) {
                chosen.union(p.x, p.y);
            }
            if (!area.intersect(chosen)) {
                return null;
            }
        }
        if (area.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
    }

    /** Where an image point is drawn on the view. */
    private float[] toView(Point p) {
        float[] xy = {p.x, p.y};
        getImageMatrix().mapPoints(xy);
        xy[0] += getPaddingLeft();
        xy[1] += getPaddingTop();
        return xy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropPoints == null) {
            return;
        }
        for (int i = 0; i < cropPoints.length; i++) {
            float[] from = toView(cropPoints[i]);
            float[] to = toView(cropPoints[(i + 1) % cropPoints.length]);
            canvas.drawLine(from[0], from[1], to[0], to[1], linePaint);
            canvas.drawCircle(from[0], from[1], touchRadius / 3, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropPoints == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = -1;
                for (int i = 0; i < cropPoints.length; i++) {
                    float[] xy = toView(cropPoints[i]);
                    if (Math.hypot(xy[0] - event.getX(), xy[1] - event.getY()) < touchRadius) {
                        dragged = i;
                    }
                }
                return dragged >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    Matrix toImage = new Matrix();
                    getImageMatrix().invert(toImage);
                    float[] xy = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
                    toImage.mapPoints(xy);
                    cropPoints[dragged].set(Math.max(0, Math.min(bitmap.getWidth(), (int) xy[0])),
                            Math.max(0, Math.min(bitmap.getHeight(), (int) xy[1])));
                    invalidate();
                }
                return dragged >= 0;
            default:
                dragged = -1;
                return super.onTouchEvent(event);
        }
    }
}
