/*
 * Empty static default for the download-success callback; calling it has no effect.
 */
package com.mg.ailths.utils;

import java.io.File;

public final class OnDownloadListenerDefaults {
    public static void onDownloadSuccess(DownloadUtil.OnDownloadListener listener, File file) {
    }
}
