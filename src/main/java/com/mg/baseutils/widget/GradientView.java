/*
 * Draws a button-like shape painted with a horizontal two-color gradient, cut to either four
 * separate corner curves or one rounded rectangle, with an optional bitmap at the left and one
 * line of text. The constructor reads styled attributes into fields, onMeasure sets measuredWidth
 * and measuredHeight, and onDraw builds shape, image and text from them. With press feedback on,
 * touch handling swaps in pressed colors and restores saved copies on release or through a delayed
 * runnable.
 */
package com.mg.baseutils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.mg.baseutils.R;
import com.mg.baseutils.utils.DensityUtils;

/**
 * 颜色渐变的控件
 */
public class GradientView extends View {
    int startColor;
    int centerColor;
    int endColor;
    int strokeColor;
    boolean showPress;
    int pressTextColor;
    int pressStartColor;
    int pressEndColor;
    int contentGravity;
    Bitmap image;
    int imageWidth;
    int imageHeight;
    String text;
    Rect textBounds;
    Paint paint;
    Context context;
    /**
     * Bound to the looper of the thread that builds the view; it only ever runs restoreRunnable.
     */
    Handler handler = new Handler();
    /**
     * Posted 300 ms after each move and cancelled on release, so colors come back when moves stop
     * for that long or when the finger lifts.
     */
    Runnable restoreRunnable = new Runnable() {
        @Override
        public void run() {
            strokeColor = savedStrokeColor;
            startColor = savedStartColor;
            endColor = savedEndColor;
            contentColor = savedContentColor;
            invalidate();
        }
    };
    int strokeSize;
    int savedStrokeColor;
    int savedStartColor;
    int savedEndColor;
    int savedContentColor;
    int measuredWidth;
    int measuredHeight;
    int cornerRadius;

    /**
     * 左上角圆角大小
     */
    int leftTopRadius;
    /**
     * 右上角圆角
     */
    int rightTopRadius;
    /**
     * 右下角圆角
     */
    int rightBottomRadius;
    /**
     * 左下角圆角
     */
    int leftBottomRadius;
    /**
     * 内容文字大小
     */
    int contentSize;
    /**
     * 内容距离左边界
     */
    int contentMarginLeft;
    /**
     * 内容颜色
     */
    int contentColor;
    Rect cachedBounds;

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Defaults: colors 0, corner radius 5 dp, text size 16 sp, other sizes 0.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.gradientView);
        if (array != null) {
            strokeColor = array.getColor(R.styleable.gradientView_strokeColor, 0);
            strokeSize = array.getColor(R.styleable.gradientView_strokeSize, 1);
            startColor = array.getColor(R.styleable.gradientView_startColor, 0);
            centerColor = array.getColor(R.styleable.gradientView_centerColor, 0);
            endColor = array.getColor(R.styleable.gradientView_endColor, 0);
            showPress = array.getBoolean(R.styleable.gradientView_isShowPress, false);
            pressTextColor = array.getColor(R.styleable.gradientView_pressTextColor, 0);
            pressStartColor = array.getColor(R.styleable.gradientView_pressStartColor, 0);
            pressEndColor = array.getColor(R.styleable.gradientView_pressEndColor, 0);
            contentGravity = array.getInteger(R.styleable.gradientView_content_gravity, 0);
            int imageResId = array.getResourceId(R.styleable.gradientView_image, 0);
            this.image = BitmapFactory.decodeResource(getResources(), imageResId);
            imageWidth = array.getDimensionPixelSize(R.styleable.gradientView_image_widget, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
            imageHeight = array.getDimensionPixelSize(R.styleable.gradientView_image_height, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
            text = array.getString(R.styleable.gradientView_contents);
            cornerRadius = array.getDimensionPixelSize(R.styleable.gradientView_radius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
            leftTopRadius = array.getDimensionPixelSize(R.styleable.gradientView_left_top_radius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
            rightTopRadius = array.getDimensionPixelSize(R.styleable.gradientView_right_top_radius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
            rightBottomRadius = array.getDimensionPixelSize(R.styleable.gradientView_right_bottom_radius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
            leftBottomRadius = array.getDimensionPixelSize(R.styleable.gradientView_left_bottom_radius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
            contentSize = array.getDimensionPixelSize(R.styleable.gradientView_contentSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            contentMarginLeft = array.getDimensionPixelSize(R.styleable.gradientView_contentMarginLeft, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
            contentColor = array.getColor(R.styleable.gradientView_contentColor, 0);
            array.recycle();
        }
        // A missing bitmap zeroes the image size so measuring and the text offset leave no room
        // for it.
        if (this.image == null) {
            imageWidth = 0;
            imageHeight = 0;
        }
        // Without the contents attribute the text is empty.
        if (text == null) {
            text = "";
        }
        paint = new Paint();
        textBounds = new Rect();
        paint.setTextSize(contentSize);
        paint.getTextBounds(text, 0, text.length(), textBounds);
    }

    /**
     * Requests neither layout nor redraw; the change shows on the next pass.
     */
    public void setImage(int imageResId, int imageWidth, int imageHeight) {
        this.image = BitmapFactory.decodeResource(context.getResources(), imageResId);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        // Built on every draw, from startColor at the left edge to endColor at the right, so color
        // changes from touch or setters show.
        LinearGradient linearGradient = new LinearGradient(0, measuredHeight / 2, measuredWidth, measuredHeight / 2, startColor, endColor, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        // A nonzero stroke color switches to outline mode, strokeSize in dp wide; the gradient
        // shader still colors the line.
        if (strokeColor != 0) {
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(DensityUtils.dp2px(context, strokeSize));
        }
        // Any nonzero corner radius selects the path: straight edges joined by quadratic curves
        // with the view's corners as control points, e.g. a 20 px top-left radius runs from (0,20)
        // via (0,0) to (20,0). The canvas is clipped to it, so image and text are cut to the shape
        // too.
        if (leftBottomRadius != 0 || leftTopRadius != 0 || rightBottomRadius != 0 || rightTopRadius != 0) {
            Path p = new Path();
            p.moveTo(leftTopRadius, 0);
            p.lineTo(measuredWidth - rightTopRadius, 0);
            p.quadTo(measuredWidth, 0, measuredWidth, rightTopRadius);
            p.lineTo(measuredWidth, measuredHeight - rightBottomRadius);
            p.quadTo(measuredWidth, measuredHeight, measuredWidth - rightBottomRadius, (measuredHeight));
            p.lineTo(leftBottomRadius, (measuredHeight));
            p.quadTo(0, (measuredHeight), 0, (measuredHeight) - leftBottomRadius);
            p.lineTo(0, leftTopRadius);
            p.quadTo(0, 0, leftTopRadius, 0);
            canvas.clipPath(p);
            canvas.drawPath(p, paint);
        } else {
            // One radius for all corners, inset 2.5 px per side, e.g. 200 by 80 gives (2.5,2.5) to
            // (197.5,77.5).
            canvas.drawRoundRect(new RectF(2.5f, 2.5f, measuredWidth - 2.5f, measuredHeight - 2.5f), cornerRadius, cornerRadius, paint);
        }
        if (image != null) {
            RectF bitmapRectF = new RectF();
            bitmapRectF.set(getPaddingLeft(), measuredHeight / 2 - imageHeight / 2, getPaddingLeft() + imageWidth, measuredHeight / 2 + imageHeight / 2);
            canvas.drawBitmap(image, null, bitmapRectF, paint);
        }
        // Plain fill with no shader for the text; this also leaves the paint filled for the next
        // draw's shape unless a stroke color switches it again.
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        paint.setColor(contentColor);
        paint.setTextSize(contentSize);
        paint.setFakeBoldText(false);
        // Gravity 0 left-aligns text after padding, image and margin, and centers the font's
        // top-to-bottom box, e.g. height 80, top -20, bottom 5 gives (80-5-20)/2+20 = 47.
        if (contentGravity == 0) {
            paint.setTextAlign(Paint.Align.LEFT);
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            canvas.drawText(text, contentMarginLeft + imageWidth + getPaddingLeft(), (measuredHeight  - fm.bottom + fm.top) / 2 - fm.top, paint);
        } else {
            // Any other gravity centers text on the canvas, ignoring image and margin.
            paint.setTextAlign(Paint.Align.CENTER);
            int baseline = (int) (canvas.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2);
            canvas.drawText(text, canvas.getWidth() / 2, baseline, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY takes the spec size; AT_MOST uses the content size, with only the height capped
        // by the spec; UNSPECIFIED keeps the previous value, 0 at first.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            int textWidth = textBounds.width();
            if (widthMode == MeasureSpec.AT_MOST) {
                // E.g. image 24 + text 60 + paddings 16 + 16 + margin 8 = 124.
                measuredWidth = imageWidth + textWidth + getPaddingLeft() + getPaddingRight() + contentMarginLeft;
            }
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            int wrapHeight = getPaddingTop() + getPaddingBottom() + imageHeight;
            int textHeight = textBounds.height();
            wrapHeight += textHeight;
            if (heightMode == MeasureSpec.AT_MOST) {
                measuredHeight = Math.min(wrapHeight, heightSize);
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With press feedback the view consumes the gesture and clicks on release; without it,
        // returning false from the down event keeps the rest of the gesture from this view.
        if (showPress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    performClick();
                    if (showPress) {
                        handler.removeCallbacks(restoreRunnable);
                        // Cancels any pending restore and restores at once, so release never
                        // leaves pressed colors.
                        strokeColor = savedStrokeColor;
                        startColor = savedStartColor;
                        endColor = savedEndColor;
                        contentColor = savedContentColor;
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (showPress) {
                        handler.removeCallbacks(restoreRunnable);
                        // Each move pushes the restore 300 ms later.
                        handler.postDelayed(restoreRunnable, 300);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (showPress) {
                        // Saves colors before swapping; stroke 0 makes the pressed shape filled.
                        savedStrokeColor = strokeColor;
                        savedStartColor = startColor;
                        savedEndColor = endColor;
                        savedContentColor = contentColor;
                        strokeColor = 0;
                        startColor = pressStartColor;
                        endColor = pressEndColor;
                        contentColor = pressTextColor;
                        invalidate();

                    }
                    break;
            }
            return true;
        } else {
            performClick();
        }
        return false;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setBgColor(int color) {
        // Same start and end color with no outline; redraws at once, unlike the plain setters
        // below.
        this.strokeColor = 0;
        this.startColor = color;
        this.endColor = color;
        invalidate();
    }

    /**
     * 设置内容颜色
     */
    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    /**
     * 设置文字与左边界的距离
     */
    public void setContentMarginLeft(int contentMarginLeft) {
        this.contentMarginLeft = contentMarginLeft;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    /**
     * A nonzero color gives an outline only, in this single color, since onDraw then switches to
     * stroke style.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        this.startColor = strokeColor;
        this.endColor = strokeColor;
        invalidate();
    }

    public void setText(String text) {
        // Null or empty text is ignored; otherwise bounds are remeasured and layout requested, as
        // the wrap size depends on them.
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
            paint.getTextBounds(text, 0, text.length(), textBounds);
            requestLayout();
            invalidate();
        }
    }
}
