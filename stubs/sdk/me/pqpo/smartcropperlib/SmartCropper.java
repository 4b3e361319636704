// Stand-in for SmartCropper (no registry serves it; the real one finds a document's edges in native
// code): scan proposes the whole image, corners in the order top-left, top-right, bottom-right,
// bottom-left, for the user to adjust in CropImageView.
package me.pqpo.smartcropperlib;

import android.graphics.Bitmap;
import android.graphics.Point;

public final class SmartCropper {
    public static Point[] scan(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        return new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
    }
}
