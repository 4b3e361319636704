/*
 * Static bodies for HandlerHelper's extra method names, each ending in HandlerUtils with the host
 * as tag. The groups are: immediate posts through post, delayed posts through postDelayed, uptime
 * posts through postAtTime, removal of one task through removeCallbacks, and removal of all tasks
 * through the one-argument removeCallbacks. runOnUiThread is the only method that may run the task
 * synchronously.
 */
package com.mg.ailths.action;

import android.os.Handler;
import android.os.Looper;

import com.fenvero.common.handler.HandlerUtils;

/**
 * The bodies of HandlerHelper, on the shared main-thread handler of HandlerUtils. The names
 * differ by class; each group does the same: post now, post after a delay, post at an uptime,
 * drop one runnable, drop everything the host posted.
 */
public class HandlerHelper2 {

    /**
     * Passes the host, so the handler HandlerUtils returns is the one its tasks are tied to.
     */
    public static Handler getHandler(HandlerHelper host) {
        return HandlerUtils.obtainHandler(host);
    }

    public static boolean post(HandlerHelper host, Runnable runnable) {
        return HandlerUtils.postTask(host, runnable);
    }

    public static boolean postOnMainThread(HandlerHelper host, Runnable runnable) {
        return post(host, runnable);
    }

    public static boolean postToUi(HandlerHelper host, Runnable runnable) {
        return post(host, runnable);
    }

    public static void postToMainThread(HandlerHelper host, Runnable runnable) {
        post(host, runnable);
    }

    public static void runOnHandler(HandlerHelper host, Runnable runnable) {
        post(host, runnable);
    }

    /**
     * Posts the runnable; true when it was queued.
     */
    public static boolean isPosted(HandlerHelper host, Runnable runnable) {
        // It never inspects the queue; a true result means only that this new post was accepted.
        return post(host, runnable);
    }

    /**
     * Runs the runnable now when called on the main thread, else posts it there.
     */
    public static void runOnUiThread(HandlerHelper host, Runnable runnable) {
        // Compares loopers, so a call from any other thread, including one without a looper, takes
        // the posting path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs synchronously on the caller's stack, before this method returns.
            runnable.run();
        } else {
            post(host, runnable);
        }
    }

    /**
     * The delay is in milliseconds from now; for example, 500 runs the task about half a second
     * after the call.
     */
    public static boolean postDelayed(HandlerHelper host, Runnable runnable, long delayMillis) {
        return HandlerUtils.postDelayedTask(host, runnable, delayMillis);
    }

    public static boolean postDelayedRunnable(HandlerHelper host, Runnable runnable, long delayMillis) {
        return postDelayed(host, runnable, delayMillis);
    }

    public static boolean postToMainThreadDelayed(HandlerHelper host, Runnable runnable, long delayMillis) {
        return postDelayed(host, runnable, delayMillis);
    }

    public static boolean postToUiDelayed(HandlerHelper host, Runnable runnable, long delayMillis) {
        return postDelayed(host, runnable, delayMillis);
    }

    public static boolean postAtTime(HandlerHelper host, Runnable runnable, long uptimeMillis) {
        return HandlerUtils.postAtTime(host, runnable, uptimeMillis);
    }

    public static boolean postToUiAtTime(HandlerHelper host, Runnable runnable, long uptimeMillis) {
        return postAtTime(host, runnable, uptimeMillis);
    }

    public static void removeCallbacks(HandlerHelper host, Runnable runnable) {
        HandlerUtils.removeTask(host, runnable);
    }

    /**
     * Drops every task this host still has queued; tasks already running are not affected.
     */
    public static void removeCallbacks(HandlerHelper host) {
        HandlerUtils.removeAllTasks(host);
    }

    public static void clearMessages(HandlerHelper host) {
        removeCallbacks(host);
    }

    public static void clearHandler(HandlerHelper host) {
        removeCallbacks(host);
    }

    /**
     * Drops everything the host still has pending.
     */
    public static void dismissInputMethod(HandlerHelper host) {
        // Only removes the host's queued tasks; it does nothing with the keyboard.
        removeCallbacks(host);
    }
}
