/*
 * Holds a width:height ratio reduced by its greatest common divisor, and keeps one shared instance
 * per reduced pair in a static two-level cache. parse, inverse and parcel reading all go through
 * of, so 1920:1080 and 16:9 come back as the same object. The ratio can be checked against a
 * Resolution by reducing that resolution the same way, and instances order by their float
 * quotient.
 */
package com.mg.ailths.camera;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import androidx.collection.SparseArrayCompat;

public class AspectRatio implements Comparable<AspectRatio>, Parcelable {
    /**
     * Outer keys are reduced widths and inner keys are reduced heights. An entry is added only by
     * of and is never removed, so every later request for the same pair returns the same object.
     */
    private final static SparseArrayCompat<SparseArrayCompat<AspectRatio>> cache = new SparseArrayCompat<>(16);
    /**
     * The numerator of this aspect ratio.
     */
    private final int width;

    /**
     * The denominator of this aspect ratio.
     */
    private final int height;


    private AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Splits at the first colon and parses both sides as ints. "16:9" gives of(16, 9). "16x9" has
     * no colon and "4:3:2" fails on "3:2"; both throw IllegalArgumentException, and a parse
     * failure is kept as the cause.
     */
    public static AspectRatio parse(String s) {
        int position = s.indexOf(':');
        if (position == -1) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        }
        try {
            int w = Integer.parseInt(s.substring(0, position));
            int h = Integer.parseInt(s.substring(position + 1));
            return of(w, h);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s, e);
        }
    }

    /**
     * Euclid's remainder loop. For gcd(1920, 1080) the pair goes (1080, 840), (840, 240), (240,
     * 120), (120, 0), which returns 120. With b = 0 the loop does not run and a is returned.
     */
    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = a;
            a = b;
            b = c % b;
        }
        return a;
    }

    /**
     * Reduces the pair first, so the cache holds only reduced ratios: 1920x1080 becomes 16:9. The
     * second branch covers a width that is cached but a height that is not yet stored under it.
     */
    public static AspectRatio of(int width, int height) {
        int gcd = gcd(width, height);
        width /= gcd;
        height /= gcd;
        SparseArrayCompat<AspectRatio> arrayWidth = cache.get(width);
        AspectRatio ratio;
        if (arrayWidth == null) {
            ratio = new AspectRatio(width, height);
            arrayWidth = new SparseArrayCompat<>();
            arrayWidth.put(height, ratio);
            cache.put(width, arrayWidth);
        } else {
            ratio = arrayWidth.get(height);
            if (ratio == null) {
                ratio = new AspectRatio(width, height);
                arrayWidth.put(height, ratio);
            }
        }
        return ratio;
    }

    public int getHeight() {
        return height;
    }


    /**
     * Equal ratios give 0. Otherwise only the sign of the float difference matters, so 16:9 (1.78)
     * sorts above 4:3 (1.33).
     */
    @Override
    public int compareTo(@NonNull AspectRatio another) {
        if (equals(another)) {
            return 0;
        } else if (this.getRatio() - another.getRatio() > 0) {
            return 1;
        } else {
            return -1;
        }
    }


    /**
     * Swaps the two sides through of, so 16:9 returns the cached 9:16.
     */
    public AspectRatio inverse() {
        //noinspection SuspiciousNameCombination
        return of(height, width);
    }

    /**
     * Orientation counts: a 1080x1920 resolution reduces to 9:16, which matches 9:16 but not 16:9.
     */
    public boolean matches(Resolution resolution) {
        final int gcd = gcd(resolution.getWidth(), resolution.getHeight());
        int x = resolution.getWidth() / gcd;
        int y = resolution.getHeight() / gcd;
        return width == x && height == y;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) obj;
            return width == ratio.width && height == ratio.height;
        }
        return false;
    }

    /**
     * Rotates width by 16 bits and XORs it with height, so that swapped pairs such as 16:9 and
     * 9:16 usually hash differently.
     */
    @Override
    public int hashCode() {
        return height ^ ((width << 16) | (width >>> 16));
    }


    public int getWidth() {
        return width;
    }


    @NonNull
    @Override
    public String toString() {
        return width + ":" + height;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes width before height, the same order in which CREATOR reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Float division of the reduced sides, for example 16:9 gives about 1.778.
     */
    public float getRatio() {
        return (float) width / (float) height;
    }


    public static final Parcelable.Creator<AspectRatio> CREATOR = new Parcelable.Creator<AspectRatio>() {

        @Override
        public AspectRatio createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readInt is the width. Going
            // through of returns the cached instance rather than a new copy.
            return AspectRatio.of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };
}
