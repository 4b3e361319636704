package com.mg.ailths.aiui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zyao89.view.zloading.o8u30070u3007;

/**
 * Configures one o8u30070u3007 in the constructor and drives it. The context must be an Activity
 * because updateProgress casts it.
 */
public class ProgressDialogHelper {

    private Dialog dialog;
    private Context context;
    private o8u30070u3007 loadingDialog;
    private ProgressCallback callback;

    public ProgressDialogHelper(Context context, String msg, ProgressCallback callback) {
        this.context = context;
        this.callback = callback;
        loadingDialog = new o8u30070u3007(context);
        loadingDialog
                .o0oO0o0(com.zyao89.view.zloading.Oo0u30078.CIRCLE_CLOCK) // 钟表加载动画样式
                .〇o0008(Color.parseColor("#3A9FFB"))
                .oo(msg)
                .O88(16f)
                .〇〇ooO80(0.5)
                .O〇Oo〇0O00(false)
                .o〇0o(Color.parseColor("#cc111111"))
                .〇〇0〇Oo8(new View.OnClickListener() {
                    // The listener passed here calls startLoading again when it fires.
                    @Override
                    public void onClick(View v) {
                        startLoading();
                    }
                });

        loadingDialog.〇O88〇〇〇(false);
        loadingDialog.O〇Oo〇0O00(false);
        loadingDialog.〇oOOo8(Color.parseColor("#ffffff"));
    }

    private void startSimulatedProgress() {
        // Waits 1500 ms, then posts 101 values (0 to 100) every 65 ms. That is 101 × 65 = 6565 ms,
        // about 8.1 s in total. An interrupt ends the loop early.
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1500);
                    // 模拟进度更新，每65毫秒更新一次（0到100）
                    for (int i = 0; i <= 100; i++) {
                        Thread.sleep(65);
                        updateProgress(i);
                    }
                } catch (InterruptedException e) {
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
        loadingDialog.oO0();
    }

    public void startLoading() {
        loadingDialog.Oo();
    }

    /**
     * 更新进度
     */
    public void updateProgress(int progress) {

        ((Activity) context).runOnUiThread(new Runnable() {
            // Posts to the UI thread because it is called from the worker thread above. Values 0
            // to 98 show a percentage, and 99 and up show the finishing text.
            @Override
            public void run() {
                if (progress < 99) {
                    loadingDialog.oo("处理中" + progress + "%");
                } else {
                    loadingDialog.oo("即将完成。。。");
                }
            }
        });
    }

    public interface ProgressCallback {
        void onConfirm();

        void onCancel();
    }

}
