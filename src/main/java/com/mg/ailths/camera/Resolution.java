/*
 * An immutable width and height pair that orders by pixel area, which keeps ResolutionMap's sorted
 * sets in ascending size. equals compares exact sides, while compareTo treats equal areas as
 * equal.
 */
package com.mg.ailths.camera;

import androidx.annotation.NonNull;

public class Resolution implements Comparable<Resolution> {

    private final int width;
    private final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the area difference: 1280x720 against 1920x1080 is negative. Sizes of the same area,
     * such as 2x8 and 4x4, compare as 0, so a TreeSet keeps only one of them.
     */
    @Override
    public int compareTo(@NonNull Resolution resolution) {
        return width * height - resolution.width * resolution.height;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof Resolution) {
            Resolution size = (Resolution) obj;
            return width == size.width && height == size.height;
        }
        return false;
    }

    /**
     * Uses the same rotate-and-XOR mix as AspectRatio.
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
        return width + "x" + height;
    }


    public int getHeight() {
        return height;
    }

}
