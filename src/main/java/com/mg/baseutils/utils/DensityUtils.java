/*
 * Converts dp to pixels through DisplayUtils and makes round or circular copies of bitmaps. Both
 * bitmap methods end in draw, which paints the source as a shader into a rounded rectangle on a
 * new bitmap. The circle case first crops a centred square, so a radius of half the side gives a
 * full circle.
 */
package com.mg.baseutils.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.fenvero.common.util.DisplayUtils;

/**
 * 尺寸换算与图片裁圆
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return DisplayUtils.dip2px(context, dp);
    }

    /**
     * 取中间的正方形，裁成圆形
     */
    public static Bitmap toCircleBitmap(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // For example, a 300x200 source gives size 200, a crop starting at x 50 and y 0, and then
        // a radius of 100.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        return draw(square, size / 2f);
    }

    /**
     * 圆角，radius 为像素
     */
    public static Bitmap toRoundBitmap(int radius, Bitmap source) {
        return draw(source, radius);
    }

    private static Bitmap draw(Bitmap source, float radius) {
        // ARGB_8888 keeps an alpha channel, so the area outside the rounded shape stays
        // transparent. The source itself is not changed; a new bitmap is returned.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rectangle matches the source size, so the shader maps source pixels one to one, and
        // CLAMP never has to extend the edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }
}
