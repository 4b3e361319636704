/*
 * Streams a URL to a file on a new thread for each call. It reports percent progress, then either
 * success with the file or failure with the IOException. The shared instance holds no state, so
 * calls may overlap.
 */
package com.mg.ailths.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file on its own thread; the listener is called on that thread.
 */
public class DownloadUtil {
    private static final DownloadUtil instance = new DownloadUtil();

    public static DownloadUtil get() {
        return instance;
    }

    /**
     * Writes url into dir/fileName, creating dir. Progress goes 0..100 when the size is known.
     */
    public void download(final URL url, final String dir, final String fileName, final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    // Any status other than 200 counts as a failure, including a redirect that
                    // HttpURLConnection did not follow; the exception reaches onDownloadFailed
                    // below.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    File folder = new File(dir);
                    // The result of mkdirs is ignored. If the folder cannot be made, opening the
                    // file throws an IOException and the failure path runs.
                    folder.mkdirs();
                    File file = new File(folder, fileName);
                    // The length is -1 when the server sends none, and in that case no progress is
                    // reported.
                    long total = connection.getContentLength();
                    long done = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // For example, 4096 of 8192 bytes gives 50. Multiplying before
                                // dividing keeps whole percents, and long arithmetic avoids
                                // overflow on large files.
                                listener.onDownloading((int) (done * 100 / total));
                            }
                        }
                    }
                    // Reached only after both streams are closed, so the file is complete when the
                    // listener sees it.
                    listener.onDownloadSuccess(file);
                } catch (IOException e) {
                    listener.onDownloadFailed(e);
                } finally {
                    if (connection != null) {
                        // The disconnect runs after success and after failure alike.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * The extension of the file a URL names ("gif" for ".../a.gif?x=1"), or "".
     */
    public static String extractFileExtensionFromUrl(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    public interface OnDownloadListener {
        default void onDownloadSuccess(File file) {
            OnDownloadListenerDefaults.onDownloadSuccess(this, file);
        }

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
