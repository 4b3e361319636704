package com.mg.ailths.cloud;

/**
 * Told of an upload's progress (0 to 1), off the main thread, and of its end on the main thread: success with
 * the file's URL, or the error.
 */
public interface UploadListener {
    void onProgress(float progress);

    void onResult(boolean success, String errorMessage, String url);
}
