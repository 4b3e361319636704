/*
 * Static helpers that read a bundled asset as text and that empty or test folders.
 */
package com.mg.ailths.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Asset text and folder helpers.
 */
public class FileUtil {

    /**
     * The asset's text as it is stored (UTF-8), or "" when it cannot be read.
     */
    public static String readJson(Context context, String assetName) {
        // Any read failure, a missing asset included, falls into the catch and returns "".
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decodes the bytes only once, at the end, so multi-byte characters split across
            // buffer reads stay intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Deletes everything inside the folder; the folder itself stays.
     */
    public static void delAllFile(String path) {
        File[] files = new File(path).listFiles();
        // listFiles returns null when the path is not a folder or cannot be listed, so a missing
        // folder is a no-op.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are emptied first because File.delete fails on a folder that is not
                // empty.
                delAllFile(file.getPath());
            }
            file.delete();
        }
    }

    public static boolean isExistFolder(String path) {
        return new File(path).isDirectory();
    }
}
