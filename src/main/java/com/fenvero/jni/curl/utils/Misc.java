/*
 * Copies the bundled CA certificate file from the app's assets into its private files folder,
 * where the request code can open it by path.
 */
package com.fenvero.jni.curl.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File work for the request client.
 */
public class Misc {
    static final String CERT_FILE = "cacert.pem";

    /**
     * Copies the bundled CA certificate (asset cacert.pem) into the app's files folder; without one nothing is
     * copied and the platform's trust store serves.
     */
    public static void copyCertFile(Context context) {
        // Both streams close when the block ends. If the asset cannot be opened, no output file is
        // created.
        try (InputStream in = context.getAssets().open(CERT_FILE);
             OutputStream out = new FileOutputStream(new File(context.getFilesDir(), CERT_FILE))) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream, overwriting
            // any earlier copy of the file.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // no certificate bundled
        }
    }
}
