/*
 * Sends feedback and configuration files through the inherited upload methods and reports the
 * results to caller callbacks. The single shared instance keeps the context passed on its first
 * getInstance call, and later contexts are ignored. uploadConfig tags its upload "Conf" and
 * submitOpinion tags it "opinion".
 */
package com.mg.ailths.api2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mg.ailths.api.ApiCallback;
import com.mg.baseutils.utils.ToastUtils;

public class FeedbackManager extends FileUploader {

    private static FeedbackManager instance;

    /**
     * Stores the context in the field inherited from FileUploader.
     */
    private FeedbackManager(Context context) {
        this.context = context;
    }

    public static FeedbackManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FeedbackManager.class) {
                if (instance == null) {
                    instance = new FeedbackManager(context);
                }
            }
        }
        return instance;
    }
    private static final int MSG_TOAST = 0; // handler message 信号标记

    /**
     * For messages whose what is MSG_TOAST, shows the String carried in msg.obj as a toast on the
     * handler's looper thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler toastHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TOAST:
                    String toastText = (String) msg.obj;
                    ToastUtils.show(context,toastText);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uploads the file as "Conf". Errors reach the caller only when callback is non-null.
     */
    public void uploadConfig(Context context,String fileDir, String serviceName, ApiCallback callback){

        // The wrapper passed on never holds a null callback, so a caller may pass null to ignore
        // the result.
        uploadAndNotify("Conf", fileDir, serviceName, new ApiCallback() {
                    @Override
                    public void onError(String message) {
                        if (callback != null){
                            callback.onError(message);
                        }
                    }

                    @Override
                    public void onSuccess(String url) {
                        if (callback != null){
                            callback.onSuccess(url);
                        }
                    }
                },
                context);
    }


    public void submitOpinion(Context context,String imagePath,String fileType,OpinionCallback callback){
        // Only success reaches the caller, and callback must be non-null for it.
        uploadToCloud("opinion", imagePath, fileType,new UploadCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(String error) {

            }
        }, context);
    }
}
