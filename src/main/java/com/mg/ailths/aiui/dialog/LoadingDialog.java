/*
 * Non-cancellable loading dialog that animates a percentage bar through three timed stages, each
 * with its own caption. startProgress posts a self-repeating tick on its own Handler; each tick
 * raises progress, updates the bar and percent text, then either reschedules itself or moves to
 * the next stage. dismiss resets the stage, progress and texts and clears pending ticks, so the
 * dialog can be shown and started again. Cancel is enabled only after the 10-second timeout from
 * showWithTimeout or once the last stage holds at 99.
 */
package com.mg.ailths.aiui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mg.ailths.R;
import com.mg.ailths.action.HandlerHelper;
import com.mg.ailths.action.HandlerHelper2;

public class LoadingDialog extends AlertDialog implements HandlerHelper {

    /**
     * Static, so the tick interval is shared by every instance and set by the latest startProgress
     * call.
     */
    private static int stepDelay = 60;

    /**
     * 文本提示
     */
    private TextView messageText;

    private TextView percentText;

    private ProgressBar progressBar;
    private String message = "生成中,请稍后";
    /**
     * Captions indexed by stageIndex; the third is the last stage that startProgress advances
     * into.
     */
    private String[] stages = new String[]{"生成中,请稍后","优化中,请稍后","合并中,请稍后"};
    private int progress = 0;
    private int stageIndex = 0;
    private Handler handler;
    /**
     * Read only in onCreate, so disableInfoText must be called before the first show to take
     * effect.
     */
    private boolean showInfo = true;
    private static final int MSG_TICK = 1;

    Context context;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.Loading_Layout);
        this.context = context;
    }

    public LoadingDialog(@NonNull Context context, String message) {
        super(context, R.style.Loading_Layout);
        this.context = context;
        this.message = message;
    }


    /**
     * The views exist only after onCreate; before that the message is kept and applied there.
     * Calling this also shows the dialog if it is hidden.
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageText != null) {
            messageText.setText(message);
        }
        if (!isShowing()) show();
    }

    /**
     * If the dialog is already showing, nothing is scheduled. The timeout goes through
     * HandlerHelper2 rather than the progress handler, and dismiss clears both queues.
     */
    public void showWithTimeout() {
        if (!isShowing()) {
            show();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCancelable(true);
                }
            }, 10000);
        }
    }

    /**
     * Resets to the first caption and 0% so a later show starts fresh. The views used here are
     * assigned in onCreate.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        stageIndex = 0;
        progress = 0;
        messageText.setText(stages[stageIndex]);
        progressBar.setProgress(progress);
        percentText.setText(String.format("%d%%", progress));
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        clearMessages();
    }

    /**
     * Stage 0 ticks every 60 ms, stage 1 every 600 ms and stage 2 every 1000 ms; any other value
     * keeps the previous delay. With a bar max of 100, stage 0 takes about 6 s and stage 1 about
     * 60 s.
     */
    public void startProgress(final int stage) {
        if (handler == null) {
            handler = new Handler();
        }
        switch (stage) {
            case 0:
                stepDelay = 120 / 2;
                break;
            case 1:
                stepDelay = 1200 / 2;
                break;
            case 2:
                stepDelay = 1000;
                break;
        }
        handler.postDelayed(new Runnable() {
            @Override
            @SuppressLint({"SetTextI18n", "DefaultLocale"})
            public void run() {
                progress++;
                // In the last stage progress is pinned at 99 and cancel is enabled. While 99 is
                // below the bar's max, ticks keep being posted each second until dismiss removes
                // them.
                if (stage == 2) {
                    if (progress >= 99) {
                        progress = 99; // 达到99停住

                        setCancelable(true);
                    }
                }
                progressBar.setProgress(progress);
                percentText.setText(String.format("%d%%", progress));

                if (progress < progressBar.getMax()) {
                    // 继续当前阶段的进度条
                    startProgress(stage);
                } else {
                    // The next stage is started from stageIndex, so after stage 0 it runs stage 1,
                    // and after stage 1 it runs stage 2. Once stage 2 reaches the max, nothing
                    // further is scheduled here.
                    if (stage < stages.length - 1) {
                        // 进入下一个阶段
                        stageIndex++;
                        messageText.setText(stages[stageIndex]);
                        progress = 0; // 重置进度
                        progressBar.setProgress(progress);

                        startProgress(stageIndex); // 开始下一个阶段
                    }
                }

            }
        }, stepDelay); // 控制进度条的速度
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.IOSAnimStyle);
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_loading2);
            messageText = window.findViewById(R.id.txt_info);
            percentText = window.findViewById(R.id.progress_tv);
            progressBar = window.findViewById(R.id.progress_bar);
            if (!showInfo) {
                messageText.setVisibility(View.GONE);
            }
            messageText.setText(message);
        }
        // Back presses and outside touches do nothing until the timeout or the final stage turns
        // cancel back on.
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 不显示加载Dialog中的文本信息
     */
    public void disableInfoText() {
        showInfo = false;
    }

    private void placeholder() {
    }

    public void dismissIfShowing() {
        if (isShowing()) dismiss();
    }

    /**
     * The handler helper methods delegate to HandlerHelper2 with this dialog; that queue is
     * separate from the progress handler field.
     */
    @Override
    public void runOnHandler(Runnable runnable) {
        HandlerHelper2.runOnHandler(this, runnable);
    }

    @Override
    public Handler getHandler() {
        return HandlerHelper2.getHandler(this);
    }

    @Override
    public void clearMessages() {
        HandlerHelper2.clearMessages(this);
    }

    @Override
    public boolean isPosted(Runnable action) {
        return HandlerHelper2.isPosted(this, action);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return HandlerHelper2.postDelayed(this, runnable, delayMillis);
    }

    @Override
    public boolean postAtTime(Runnable action, long uptimeMillis) {
        return HandlerHelper2.postAtTime(this, action, uptimeMillis);
    }
}
