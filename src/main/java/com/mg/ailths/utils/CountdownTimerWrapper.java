/*
 * Wraps android.os.CountDownTimer so that one object can restart the same countdown, with a fixed
 * total and interval, and forward the ticks and the end to a listener.
 */
package com.mg.ailths.utils;

import android.os.CountDownTimer;

/**
 * A countdown that can be started again; starting it cancels the run still going.
 */
public class CountdownTimerWrapper {
    private final long total;
    private final long interval;
    private CountDownTimer timer;

    public CountdownTimerWrapper(long total, long interval) {
        this.total = total;
        this.interval = interval;
    }

    /**
     * key names the countdown for the caller; it does not change how it runs.
     */
    public void startTimer(final CountdownListener listener, String key) {
        // Cancelling the old run first stops two timers from feeding ticks to listeners at the
        // same time.
        if (timer != null) {
            timer.cancel();
        }
        // total and interval are in milliseconds, as CountDownTimer takes them; for example, 60000
        // and 1000 give about 60 ticks.
        timer = new CountDownTimer(total, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onProgress(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onCountdownEnd();
            }
        }.start();
    }

    public interface CountdownListener {
        void onProgress(long millisUntilFinished);

        void onCountdownEnd();
    }
}
