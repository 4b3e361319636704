/*
 * Builds and starts Glide image requests through per-instance settings: create() wraps a Context,
 * one option setter installs a RequestOptions, setModel() stores what to load, and intoView(),
 * intoTarget() or withListener() then combine the two. Each shape or error setter goes through
 * setPlaceholderAndShape, which builds new options on every call, so the last setter called wins
 * and earlier choices are dropped. Circle and round fallback drawables are decoded and reshaped
 * once, then kept in fields and reused by later calls on the same instance.
 */
package com.mg.baseutils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mg.baseutils.R;
import com.mg.baseutils.utils.DensityUtils;
import com.mg.baseutils.widget.CircleTransformation;
import com.mg.baseutils.widget.RoundedCornersTransformation2;

public class ImageLoader {
    /**
     * Used for resources when decoding fallback images and by intoView; intoTarget and
     * withListener use their own Context argument instead.
     */
    Context context;
    /**
     * Null until an option setter runs; each setter replaces it whole and never merges into it.
     */
    private RequestOptions requestOptions;
    Bitmap defaultBitmap;
    BitmapDrawable defaultDrawable;
    BitmapDrawable emptyDrawable;
    Bitmap emptyBitmap;
    Bitmap cropBitmap;
    Bitmap circleBitmap;
    BitmapDrawable circleDrawable;
    Bitmap circlePlaceholderBitmap;
    BitmapDrawable circlePlaceholderDrawable;
    BitmapDrawable circleLoadDrawable;
    Bitmap roundPlaceholderBitmap;
    Bitmap roundLoadBitmap;
    BitmapDrawable roundDrawable;
    BitmapDrawable roundErrorDrawable;
    BitmapDrawable leftDrawable;
    BitmapDrawable rightDrawable;
    Bitmap roundBitmap;
    Bitmap squareBitmap;
    BitmapDrawable squareDrawable;
    private Object model;
    Bitmap thumbBitmap;
    BitmapDrawable thumbDrawable;
    BitmapDrawable errorDrawable;
    Bitmap errorBitmap;
    Bitmap loadedBitmap;

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * The constructor is private, so each instance comes from here, with no options and no model.
     */
    public static ImageLoader create(Context context) {

        return new ImageLoader(context);
    }


    /**
     * Starts from disk caching of all variants plus center-crop, then picks by shape. For "circle"
     * and "round", the shape transform is added, and a reshaped default picture is used as
     * placeholder or error only where the matching id is 0; a nonzero id there sets nothing. Any
     * other shape, including "" or null, passes the ids to Glide and falls back to the default
     * picture for 0. E.g. (0, 7, "circle") gives a circular default placeholder and no error
     * image.
     */
    public ImageLoader setPlaceholderAndShape(int placeholderResId, int errorResId, String shape) {
        requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
        if ("circle".equals(shape)) {
            requestOptions.transform(new CircleTransformation());
            if (placeholderResId == 0) {
                // Decoded and cropped once per instance; without a context nothing is decoded and
                // the drawable stays unset.
                if (circlePlaceholderBitmap == null) {
                    if (context != null) {
                        circlePlaceholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_defult_pic);
                        circlePlaceholderBitmap = DensityUtils.toCircleBitmap(circlePlaceholderBitmap);
                        circleLoadDrawable = new BitmapDrawable(context.getResources(), circlePlaceholderBitmap);
                    }
                }
                requestOptions.placeholder(circleLoadDrawable);
            }
            if (errorResId == 0) {
                if (circleDrawable == null) {
                    circleBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_defult_pic);
                    circleBitmap = DensityUtils.toCircleBitmap(circleBitmap);
                    circleDrawable = new BitmapDrawable(context.getResources(), circleBitmap);
                }
                requestOptions.error(circleDrawable);
            }
        } else if ("round".equals(shape)) {
            requestOptions.transform(new RoundedCornersTransformation2(5));
            if (placeholderResId == 0) {
                // Round placeholder and error drawables are cached separately, both from the same
                // default picture at radius 5.
                if (roundDrawable == null) {
                    roundLoadBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_defult_pic);
                    roundLoadBitmap = DensityUtils.toRoundBitmap(5, roundLoadBitmap);
                    roundDrawable = new BitmapDrawable(context.getResources(), roundLoadBitmap);
                }
                requestOptions.placeholder(roundDrawable);
            }
            if (errorResId == 0) {
                if (roundErrorDrawable == null) {
                    roundBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_defult_pic);
                    roundBitmap = DensityUtils.toRoundBitmap(5, roundBitmap);
                    roundErrorDrawable = new BitmapDrawable(context.getResources(), roundBitmap);
                }
                requestOptions.error(roundErrorDrawable);
            }
        } else {
            if (placeholderResId != 0) {
                requestOptions.placeholder(placeholderResId);
            } else {
                requestOptions.placeholder(R.mipmap.icon_defult_pic);
            }

            if (errorResId != 0) {
                requestOptions.error(errorResId);
            } else {
                requestOptions.error(R.mipmap.icon_defult_pic);
            }
        }
        return this;
    }

    /**
     * 自定义 options
     */
    public ImageLoader setOptions(@NonNull RequestOptions newRequestOptions) {
        // Replaces any options set earlier, including shape and placeholders.
        requestOptions = newRequestOptions;
        return this;
    }

    /**
     * @param shape circle round
     */
    public ImageLoader setShape(String shape) {
        return this.setPlaceholderAndShape(0, 0, shape);
    }

    public ImageLoader setTransformation(Transformation<Bitmap> transformation) {
        // The new options hold only the transformation, so earlier placeholders, error images and
        // cache strategy are dropped.
        this.setOptions(RequestOptions.bitmapTransform(transformation));
        return this;
    }

    public ImageLoader setErrorRes(int errorResId) {
        // Always takes the plain branch, so an earlier circle or round shape is dropped.
        return this.setPlaceholderAndShape(0, errorResId, "");
    }

    /**
     * Returns the builder unstarted; the caller must start it with an into call.
     */
    public RequestBuilder<Drawable> withListener(Context context, RequestListener<Drawable> listener) {
        return Glide.with(context).load(model).apply(this.requestOptions).listener(listener);
    }

    public Target<Drawable> intoTarget(Context context, Target<Drawable> target) {
        return Glide.with(context).load(model).apply(this.requestOptions).into(target);
    }

    public ImageLoader reset() {
        return this.setPlaceholderAndShape(0, 0, "");
    }

    public ImageLoader setModel(@Nullable Object model) {
        this.model = model;
        return this;
    }

    public Target<Drawable> intoView(ImageView imageView) {

        // Returns null without loading when the view is null or no Context was stored.
        if (imageView == null) {
            return null;
        }
        if (context != null) {
            return Glide.with(context).load(model).apply(this.requestOptions).into(imageView);
        }
        return null;
    }
}
