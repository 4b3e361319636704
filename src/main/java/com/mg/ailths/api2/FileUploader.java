/*
 * Moves files between the device and cloud storage: downloads go through DownloadUtil, uploads
 * through the CloudUploader singleton. uploadToCloud shows a cancelable progress dialog fed from
 * upload progress on the UI thread, and stores the returned URL in CommonSetting by file type.
 * uploadAndNotify uploads without UI and hands the URL to the caller. Both show a failed upload in
 * an alert dialog instead of calling back, and both cast the given context to Activity, so they
 * need an Activity context.
 */
package com.mg.ailths.api2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.mg.ailths.R;
import com.mg.ailths.aiui.dialog.CommonTipsDialog;
import com.mg.ailths.api.NetworkCallbacks;
import com.mg.ailths.cloud.CloudUploader;
import com.mg.ailths.cloud.UploadListener;
import com.mg.ailths.utils.CommonSetting;
import com.mg.ailths.utils.DownloadUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import logkit.core.util.Logger;

public class FileUploader {
    static final int STATE_BUSY = 1;
    static final int STATE_DONE = 2;
    static final int STATE_IDLE = 0;
    Context context;
    /**
     * Progress dialog of the latest uploadToCloud call; each new call replaces it.
     */
    CommonTipsDialog progressDialog;

    // 上传回调接口
    public interface UploadCallback {
        void onSuccess();
        void onError(String error);
    }

    // 成功回调接口
    public interface SuccessCallback {
        void onSuccess();
    }
    public enum ShareType {
        ExportVideoAlbumType, ExportVideoType, ExportFileType, ExportLinkType,
        ExportCardType, ExportToQQ, ExportToWX, ExportToUStorage,
        ExportToOther, RealCardType, RealToQQ, RealToWX, RealToUStorage,
        RealToOther, RealAlbumType, RealVideoType
    }

    /**
     * Downloads url using fileDir and fileName; success and failure come back through the
     * listener, and progress is ignored. A malformed url fails at once, and onError gets the
     * exception's message before any network work.
     */
    void downloadFile(String url, String fileDir, String fileName, UploadCallback callback) {
        try {
            DownloadUtil.get().download(new URL(url), fileDir, fileName, new DownloadUtil.OnDownloadListener() {
                /**
                 * 下载成功
                 */
                @Override
                public void onDownloadSuccess(File file) {
                    Logger.d("onSuccess url = " + url);
                    callback.onSuccess();
                }
                /**
                 * 下载进度
                 */
                @Override
                public void onDownloading(int progress) {

                }
                /**
                 * 下载异常
                 */
                @Override
                public void onDownloadFailed(Exception e) {
                    callback.onError(e.getMessage());
                }
            });
        } catch (MalformedURLException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    void uploadToCloud(String fileName, String fileDir, String fileType, UploadCallback callback, Context context) {

        // Left button does nothing; the right button cancels the upload through the CloudUploader
        // singleton.
        progressDialog = new CommonTipsDialog(context, new CommonTipsDialog.ButtonClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                CloudUploader.getInstance(context).cancel();
            }
        });
        progressDialog.showContent(context.getString(R.string.UploadFileToCloud), "取消");

        progressDialog.startProgress(0);

        // Each upload gets a random UUID in the argument slot that uploadAndNotify fills with
        // serviceName.
        UUID randomUUID = UUID.randomUUID();
        CloudUploader.getInstance(context).upload(fileDir, fileName, randomUUID.toString(), fileType, null, new UploadListener() {
            @Override
            public void onProgress(final float progress) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.updateProgress(100, (int) (progress * 100));
                    }
                });
            }

            @Override
            public void onResult(boolean success, String errorMessage, String url) {
                // Dismissing a dialog whose activity is finishing or destroyed can throw, so the
                // dismiss is skipped then.
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    progressDialog.dismiss();
                }
                if(success) {
                    // The URL is filed by type: "mp3" becomes the background music URL, "png" the
                    // feedback URL, and any other type the video URL.
                    if (fileType.equals("mp3")){
                        CommonSetting.instance().setBackgroundMusicUrl(url);
                    }else if (fileType.equals("png")){
                        CommonSetting.instance().setFeedBackUrl(url);
                    }else{
                        CommonSetting.instance().setVideoUrl(url);
                    }
                    callback.onSuccess();
                    return;
                }
                // Failure shows the uploader's message only while the activity is not finishing;
                // the callback's onError is not called.
                if (!((Activity) context).isFinishing()) {
                    new AlertDialog.Builder(context)
                            .setTitle(null)
                            .setMessage(errorMessage)
                            .setPositiveButton(FileUploader.this.context.getString(R.string.OK), null)
                            .show();
                }
            }
        });    }

    /**
     * Uploads with empty file type and extra arguments and no progress UI, then passes the
     * resulting URL to callback.onSuccess.
     */
    void uploadAndNotify(String fileName, String fileDir, String serviceName, final NetworkCallbacks.ApiCallback callback, Context context) {
        CloudUploader.getInstance(context).upload(fileDir, fileName, serviceName, "", "", new UploadListener() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onResult(boolean success, String errorMessage, String url) {
                if(success) {
                    callback.onSuccess(url);
                    return;
                }
                if (!((Activity) context).isFinishing()) {
                    new AlertDialog.Builder(context)
                            .setTitle(null)
                            .setMessage(errorMessage)
                            .setPositiveButton(FileUploader.this.context.getString(R.string.OK), null)
                            .show();
                }
            }
        });
    }
}
