package com.mg.ailths.cloud;

/**
 * Told of an upload's progress (0 to 1) and its end: success with the file's URL, or the error. Called off the
 * main thread.
 */
public interface UploadListener {
    void onProgress(float progress);

    void onResult(boolean success, String errorMessage, String url);
}
