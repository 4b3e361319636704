/*
 * Draws a rounded shape filled with a horizontal two-color gradient, with an optional stroke, an
 * optional bitmap on the left and one line of text. The constructor reads the XML attributes and
 * measures the text. onMeasure stores the size in measuredWidth/measuredHeight, and onDraw uses
 * those fields to build the gradient and the shape. When isShowPress is on, onTouchEvent saves the
 * normal colors into the backup fields and swaps in the press colors. The saved colors come back
 * on ACTION_UP, or through pressRunnable 300 ms after the last move event. Some setters only
 * change a field and wait for the next redraw.
 */
package com.fenvero.common.widget;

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

import com.fenvero.common.R;
import com.fenvero.common.util.DisplayUtils;

/**
 * 自定义可设置渐变颜色的 View
 */
public class GradientView extends View {
    int        strokeColor;
    /**
     * Read as a dip count; onDraw converts it to pixels with DisplayUtils.dip2px before using it
     * as the stroke width.
     */
    int        strokeSize;
    int        startColor;
    int        centerColor;
    int        endColor;
    int        contentColor;
    Bitmap     image;
    int        imageWidth;
    int        imageHeight;
    String     text;
    int        cornerRadius;
    int        leftTopRadius;
    int        rightTopRadius;
    int        rightBottomRadius;
    int        leftBottomRadius;
    int        pressTextColor;
    int        pressStartColor;
    int        pressEndColor;
    /**
     * When true, onTouchEvent consumes the whole gesture and swaps in the press colors.
     */
    boolean    isShowPress    = false;
    Paint      paint;
    int        contentSize;
    Rect       textBounds;
    /**
     * Kept for setImage and the dip conversion in onDraw.
     */
    Context    context;

    /**
     * Snapshot taken on ACTION_DOWN; ACTION_UP and pressRunnable copy it back into the live color
     * fields.
     */
    int backupStrokeColor;
    int backupStartColor;
    int backupEndColor;
    int backupContentColor;

    /**
     * Filled in by onMeasure and read by onDraw; a spec mode other than EXACTLY or AT_MOST leaves
     * the earlier value in place.
     */
    int measuredWidth;
    int measuredHeight;

    /**
     * onDraw treats any value other than 0 as centered.
     */
    int contentGravity; //0居左，1居中

    Rect cachedRect;
    /**
     * Gap in pixels between the image and the text; onMeasure also adds it to the wrap_content
     * width.
     */
    int contentMarginLeft;

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.gradientView);
        if (array != null) {
            strokeColor = array.getColor(R.styleable.gradientView_strokeColor, 0x00000000);
            strokeSize = array.getColor(R.styleable.gradientView_strokeSize, 1);
            startColor = array.getColor(R.styleable.gradientView_startColor, 0x00000000);
            centerColor = array.getColor(R.styleable.gradientView_centerColor, 0x00000000);
            endColor = array.getColor(R.styleable.gradientView_endColor, 0x00000000);
            isShowPress = array.getBoolean(R.styleable.gradientView_isShowPress, false);
            pressTextColor = array.getColor(R.styleable.gradientView_pressTextColor, 0x00000000);
            pressStartColor = array.getColor(R.styleable.gradientView_pressStartColor, 0x00000000);
            pressEndColor = array.getColor(R.styleable.gradientView_pressEndColor, 0x00000000);
            contentGravity = array.getInteger(R.styleable.gradientView_content_gravity, 0);

            int drawableId = array.getResourceId(R.styleable.gradientView_image, 0x00);
            image = BitmapFactory.decodeResource(getResources(), drawableId);
            imageWidth = array.getDimensionPixelSize(R.styleable.gradientView_image_widget , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
            imageHeight = array.getDimensionPixelSize(R.styleable.gradientView_image_height , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));

            text = array.getString(R.styleable.gradientView_contents);
            // The default corner radius is 5dp, which is 10px at a density of 2.
            cornerRadius = array.getDimensionPixelSize(R.styleable.gradientView_radius , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));

            leftTopRadius = array.getDimensionPixelSize(R.styleable.gradientView_left_top_radius , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
            rightTopRadius = array.getDimensionPixelSize(R.styleable.gradientView_right_top_radius , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
            rightBottomRadius = array.getDimensionPixelSize(R.styleable.gradientView_right_bottom_radius , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
            leftBottomRadius = array.getDimensionPixelSize(R.styleable.gradientView_left_bottom_radius , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));

            // The default text size is 16sp, converted to pixels so it can go straight to
            // Paint.setTextSize.
            contentSize = array.getDimensionPixelSize(R.styleable.gradientView_contentSize , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            contentMarginLeft = array.getDimensionPixelSize(R.styleable.gradientView_contentMarginLeft , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
            contentColor = array.getColor(R.styleable.gradientView_contentColor, 0x00000000);
            array.recycle();
        }

        // With no bitmap the image size is forced to zero, so neither the measured size nor the
        // text's x offset leaves room for it.
        if (null == image) {
            imageWidth = 0;
            imageHeight = 0;
        }
        // Without the contents attribute the text is empty.
        if (null == text) {
            text = "";
        }

        paint = new Paint();
        textBounds = new Rect();
        paint.setTextSize(contentSize);
        // textBounds drives the wrap_content size, so it has to be refreshed whenever text or size
        // changes.
        paint.getTextBounds(text, 0, text.length(), textBounds);
    }

    /**
     * Does not call requestLayout or invalidate, so the new image and size (in pixels) appear
     * after the next measure and draw.
     */
    public void setImage(int res, int imgW, int imgH) {
        image = BitmapFactory.decodeResource(context.getResources(), res);
        imageWidth = imgW;
        imageHeight = imgH;
    }

    public String getText() {
        return text;
    }


    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true); //抗锯齿

        //渐变
        LinearGradient linearGradient = new LinearGradient(0, measuredHeight / 2, measuredWidth, measuredHeight / 2, startColor, endColor, Shader.TileMode.CLAMP);
        // The gradient is rebuilt on every draw, so color changes from presses or setters show up
        // on the next frame.
        paint.setShader(linearGradient);

        //设置边框
        if (strokeColor != 0) {
            paint.setStrokeJoin(Paint.Join.ROUND);//粗细的交接处为圆角
            // The style stays STROKE until the text step resets it to FILL, so with a stroke color
            // set the shape is only outlined.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(DisplayUtils.dip2px(context, strokeSize));
        }

        // When all four corner radii are zero, the shape is a rounded rectangle with a uniform
        // cornerRadius, inset 2.5px from every edge.
        if (leftBottomRadius == 0 && leftTopRadius == 0 && rightBottomRadius == 0  && rightTopRadius == 0) {
            //圆角矩形
            RectF rectFull = new RectF(2.5f, 2.5f, measuredWidth - 2.5f, measuredHeight - 2.5f);
            canvas.drawRoundRect(rectFull, cornerRadius, cornerRadius, paint);
        } else {
            Path path = new Path();
            // Each corner is a quadratic curve whose control point is the true corner; with width
            // 200 and rightTopRadius 20, the top edge runs to (180,0) and then curves to (200,20).
            path.moveTo(leftTopRadius, 0);
            path.lineTo(measuredWidth - rightTopRadius, 0);
            path.quadTo(measuredWidth, 0,measuredWidth , rightTopRadius);
            path.lineTo(measuredWidth, measuredHeight - rightBottomRadius);
            path.quadTo(measuredWidth, measuredHeight, measuredWidth - rightBottomRadius, measuredHeight);
            path.lineTo(leftBottomRadius, measuredHeight);
            path.quadTo(0, measuredHeight,0 , measuredHeight - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0,leftTopRadius , 0);
            // The clip stays in effect for the rest of this draw, so the image and text are cut to
            // the same outline.
            canvas.clipPath(path);
            canvas.drawPath(path, paint);
        }

        if (image != null) {
            RectF dstRect = new RectF();
            // The image is placed at the left padding and centered vertically; with measuredHeight
            // 100 and imageHeight 40 it spans y 30 to 70.
            dstRect.set(getPaddingLeft(), measuredHeight / 2 - imageHeight / 2,
                getPaddingLeft() + imageWidth, measuredHeight / 2 + imageHeight / 2);
            canvas.drawBitmap(image, null, dstRect, paint);
        }

        //文本
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        paint.setColor(contentColor);
        paint.setTextSize(contentSize);
        paint.setFakeBoldText(false);

        //每个 View 都有一个 Paint ，使用它之前需要注意重置参数
        if (contentGravity == 0) {
            paint.setTextAlign(Paint.Align.LEFT);
            //文字基线
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // This centers the text box between the font's top and bottom; with height 100, top
            // -40 and bottom 10 it gives (90-40)/2+40 = 65, so the box spans y 25 to 75.
            int baseLine = ((measuredHeight - fontMetricsInt.bottom) + fontMetricsInt.top) / 2 - fontMetricsInt.top;
            // The text starts after the left padding, the image and the margin.
            canvas.drawText(text, imageWidth + getPaddingLeft() + contentMarginLeft, baseLine, paint);
        } else {
            paint.setTextAlign(Paint.Align.CENTER);
            // The centered branch uses the canvas size rather than the measured fields; with
            // height 100, ascent -30 and descent 8 the baseline is 50+11 = 61.
            int baseLineCenter = (int)(canvas.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2);
            canvas.drawText(text, canvas.getWidth() / 2, baseLineCenter, paint);
        }

    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int paddingLR = getPaddingLeft() + getPaddingRight();
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSpecSize;
        } else {
            float width = imageWidth + textBounds.width();

            if (widthSpecMode == MeasureSpec.AT_MOST) {
                // The wrap_content width is not capped by the spec size; for example a 24px image,
                // 80px of text, 16px padding on each side and an 8px margin give 144.
                measuredWidth = (int) width + paddingLR + contentMarginLeft;
            }
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int paddingTB = getPaddingBottom() + getPaddingTop();
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSpecSize;
        } else {
            // The height adds the image height and the text height on top of the vertical padding,
            // then is capped at the spec size under AT_MOST.
            float height = paddingTB + imageHeight + textBounds.height();
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                measuredHeight = Math.min((int) height, heightSpecSize);
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    //按下后进行回调
    Handler handler = new Handler();
    /**
     * Puts back the colors saved at ACTION_DOWN; it only runs when posted by ACTION_MOVE.
     */
    Runnable pressRunnable = new Runnable() {
        @Override
        public void run() {
            strokeColor = backupStrokeColor;
            startColor = backupStartColor;
            endColor = backupEndColor;
            contentColor = backupContentColor;
            invalidate();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isShowPress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isShowPress) {
                        //按下时颜色
                        backupStrokeColor = strokeColor;
                        backupStartColor = startColor;
                        backupEndColor = endColor;
                        backupContentColor = contentColor;

                        strokeColor = 0x00000000;
                        startColor = pressStartColor;
                        endColor = pressEndColor;
                        contentColor = pressTextColor;
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isShowPress) {
                        handler.removeCallbacks(pressRunnable);
                        // Each move pushes the delayed restore back, so the normal colors return
                        // 300 ms after the last move even while the finger stays down.
                        handler.postDelayed(pressRunnable, 300);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    performClick();
                    if (isShowPress) {
                        // Cancels a pending delayed restore before restoring the colors right
                        // away.
                        handler.removeCallbacks(pressRunnable);
                        //恢复原来的颜色
                        strokeColor = backupStrokeColor;
                        startColor = backupStartColor;
                        endColor = backupEndColor;
                        contentColor = backupContentColor;
                        invalidate();
                    }
                    break;
            }
            // Returning true keeps the move and up events coming to this view.
            return true;
        }

        // Returning false on ACTION_DOWN stops the rest of the gesture from being sent here, so
        // the click fires when the finger goes down.
        performClick();
        return false;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Equal start and end colors make a solid fill; the stroke is cleared.
     */
    public void setBgColor(int color) {
        strokeColor = 0x00000000;
        startColor = color;
        endColor = color;
        invalidate();
    }

    public void setContentColor(int color) {
        // No redraw is requested, so the new color shows on the next draw; setContentMarginLeft,
        // setEndColor and setStartColor work the same way.
        contentColor = color;
    }

    public void setContentMarginLeft(int value) {
        contentMarginLeft = value;
    }

    public void setEndColor(int color) {
        endColor = color;
    }

    public void setStartColor(int color) {
        startColor = color;
    }

    public void setStrokeColor(int color) {
        // Sets the fill colors as well, so the outline and the gradient share one color.
        strokeColor = color;
        startColor = color;
        endColor = color;
        invalidate();
    }

    public void setText(String name) {
        // A null or empty string is ignored and the previous text stays.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        text = name;
        // The bounds are measured again and a layout is requested, because the wrap_content size
        // is taken from textBounds.
        paint.getTextBounds(name, 0, name.length(), textBounds);
        requestLayout();
        invalidate();
    }
}
