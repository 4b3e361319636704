/*
 * A Glide transformation that rounds a bitmap's corners by a fixed pixel radius through
 * TransformationUtils. The radius is its only state, and the disk-cache key, equals and hashCode
 * all derive from it. Glide therefore treats two instances with the same radius as the same
 * transformation and keeps the results for different radii apart.
 */
package com.mg.baseutils.widget;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 圆角，radius 为像素
 */
public class RoundedCornersTransformation2 extends BitmapTransformation {
    private final int radius;

    public RoundedCornersTransformation2(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Rounds the bitmap at the size it arrives in; outWidth and outHeight are not applied.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The class name followed by the radius keys the disk cache, so radius 12 gives
        // "RoundedCornersTransformation212". It must stay in step with equals and hashCode.
        messageDigest.update(("RoundedCornersTransformation2" + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation2 && ((RoundedCornersTransformation2) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ("RoundedCornersTransformation2" + radius).hashCode();
    }
}
