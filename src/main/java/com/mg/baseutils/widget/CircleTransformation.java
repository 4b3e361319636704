package com.mg.baseutils.widget;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Glide 圆形裁剪
 */
public class CircleTransformation extends CircleCrop {
}
