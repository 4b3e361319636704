/*
 * Reads attribution data from another app's content provider.
 */
package com.mg.ailths.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

/**
 * Ad attribution helpers.
 */
public class AdUtils {

    /**
     * The ad track id the Huawei app market keeps for an installed package (its first column), or
     * "" when the market has none.
     */
    public static String getTrackId(Activity activity, String packageName) {
        Uri uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
        // The package name goes in as the only selection argument, with no selection clause.
        // Try-with-resources closes the cursor, and a null cursor means the provider is not
        // available.
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, new String[]{packageName}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String trackId = cursor.getString(0);
                return trackId == null ? "" : trackId;
            }
        }
        return "";
    }
}
