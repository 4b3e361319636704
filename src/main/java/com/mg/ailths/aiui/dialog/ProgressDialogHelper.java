/*
 * Wraps a non-cancelable ZLoadingDialog that has a clock animation and a dark translucent
 * background, and uses its hint text as the progress readout. startLoading and stopLoading show
 * and dismiss it. updateProgress posts each change to the UI thread, so background threads can
 * call it. startSimulatedProgress drives updateProgress from its own thread with fixed delays.
 */
package com.mg.ailths.aiui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

/**
 * Configures one ZLoadingDialog in the constructor and drives it. The context must be an Activity
 * because updateProgress casts it.
 */
public class ProgressDialogHelper {

    private Dialog dialog;
    private Context context;
    private ZLoadingDialog loadingDialog;
    private ProgressCallback callback;

    public ProgressDialogHelper(Context context, String msg, ProgressCallback callback) {
        this.context = context;
        this.callback = callback;
        loadingDialog = new ZLoadingDialog(context);
        loadingDialog
                .setLoadingBuilder(Z_TYPE.CIRCLE_CLOCK) // 钟表加载动画样式
                .setLoadingColor(Color.parseColor("#3A9FFB"))
                .setHintText(msg)
                .setHintTextSize(16f)
                .setDurationTime(0.5)
                .setCancelable(false)
                .setDialogBackgroundColor(Color.parseColor("#cc111111"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the dialog calls show again on the same dialog.
                        startLoading();
                    }
                });

        // Touch-outside and Back cancelling are both turned off here, on top of the builder's
        // setCancelable(false).
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setHintTextColor(Color.parseColor("#ffffff"));
    }

    private void startSimulatedProgress() {
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    // Waits 1.5 s, then sends 101 updates (0 to 100) 65 ms apart. That adds about
                    // 6.6 s, so the run takes roughly 8 s in all.
                    Thread.sleep(1500);
                    // 模拟进度更新，每65毫秒更新一次（0到100）
                    for (int i = 0; i <= 100; i++) {
                        Thread.sleep(65);
                        updateProgress(i);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the loop early and leaves the hint at the last value
                    // posted.
                    e.printStackTrace();
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    public void notifyUpdate() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    public void stopLoading() {
        loadingDialog.dismiss();
    }

    public void startLoading() {
        loadingDialog.show();
    }

    /**
     * 更新进度
     */
    public void updateProgress(int progress) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Values from 0 to 98 show a percentage; for example, 45 gives "处理中45%". Values of
                // 99 and above show the near-complete text instead of a number.
                if (progress < 99) {
                    loadingDialog.setHintText("处理中" + progress + "%");
                } else {
                    loadingDialog.setHintText("即将完成。。。");
                }
            }
        });
    }

    public interface ProgressCallback {
        void onConfirm();

        void onCancel();
    }

}
