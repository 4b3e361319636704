/*
 * Gives any implementing class main-thread posting, with the implementer as the tag that groups
 * its tasks. The HandlerHost overrides call HandlerUtils directly. The other names go through
 * HandlerHelper2, which ends in the same HandlerUtils calls, so tasks posted under any name are
 * removed by removeAllTasks or by the no-argument removeCallbacks. Tasks stay queued until removed
 * or run, so a host should clear them when it goes away.
 */
package com.mg.ailths.action;

import android.os.Handler;

import com.fenvero.common.handler.HandlerHost;
import com.fenvero.common.handler.HandlerUtils;

/**
 * Work posted to the main thread on behalf of a class, tagged with it so that its pending work
 * can be dropped at once. Every name the classes use is here; the bodies are in HandlerHelper2.
 */
public interface HandlerHelper extends HandlerHost {

    /**
     * Queues the task under this host; the boolean is HandlerUtils's report of whether it was
     * queued.
     */
    @Override
    default boolean postTask(Runnable task) {
        return HandlerUtils.postTask(this, task);
    }

    @Override
    default boolean postDelayedTask(Runnable task, long delayMs) {
        return HandlerUtils.postDelayedTask(this, task, delayMs);
    }

    @Override
    default boolean postAtUptime(Runnable task, long uptimeMs) {
        // The time is an uptime in milliseconds, not a delay.
        return HandlerUtils.postAtTime(this, task, uptimeMs);
    }

    @Override
    default void removeTask(Runnable task) {
        HandlerUtils.removeTask(this, task);
    }

    @Override
    default void removeAllTasks() {
        HandlerUtils.removeAllTasks(this);
    }

    @Override
    default Handler getHandler() {
        // Which Handler this returns is decided by HandlerUtils.obtainHandler for this host.
        return HandlerHelper2.getHandler(this);
    }

    default boolean post(Runnable runnable) {
        return HandlerHelper2.post(this, runnable);
    }

    default boolean postOnMainThread(Runnable runnable) {
        return HandlerHelper2.postOnMainThread(this, runnable);
    }

    default boolean postToUi(Runnable runnable) {
        return HandlerHelper2.postToUi(this, runnable);
    }

    default void postToMainThread(Runnable runnable) {
        HandlerHelper2.postToMainThread(this, runnable);
    }

    default void runOnHandler(Runnable runnable) {
        HandlerHelper2.runOnHandler(this, runnable);
    }

    /**
     * This posts the runnable again rather than checking whether it is already queued, so each
     * call adds another run.
     */
    default boolean isPosted(Runnable runnable) {
        return HandlerHelper2.isPosted(this, runnable);
    }

    /**
     * In an Activity, Activity's own runOnUiThread takes precedence over this default under Java's
     * rule that a class method beats an interface default.
     */
    default void runOnUiThread(Runnable runnable) {
        HandlerHelper2.runOnUiThread(this, runnable);
    }

    default boolean postDelayed(Runnable runnable, long delayMillis) {
        return HandlerHelper2.postDelayed(this, runnable, delayMillis);
    }

    default boolean postDelayedRunnable(Runnable runnable, long delayMillis) {
        return HandlerHelper2.postDelayedRunnable(this, runnable, delayMillis);
    }

    default boolean postToMainThreadDelayed(Runnable runnable, long delayMillis) {
        return HandlerHelper2.postToMainThreadDelayed(this, runnable, delayMillis);
    }

    default boolean postToUiDelayed(Runnable runnable, long delayMillis) {
        return HandlerHelper2.postToUiDelayed(this, runnable, delayMillis);
    }

    /**
     * Uses SystemClock-style uptime milliseconds, like postAtUptime above.
     */
    default boolean postAtTime(Runnable runnable, long uptimeMillis) {
        return HandlerHelper2.postAtTime(this, runnable, uptimeMillis);
    }

    default boolean postToUiAtTime(Runnable runnable, long uptimeMillis) {
        return HandlerHelper2.postToUiAtTime(this, runnable, uptimeMillis);
    }

    default void removeCallbacks(Runnable runnable) {
        HandlerHelper2.removeCallbacks(this, runnable);
    }

    /**
     * With no argument, every task this host posted is dropped, not just one.
     */
    default void removeCallbacks() {
        HandlerHelper2.removeCallbacks(this);
    }

    default void clearMessages() {
        HandlerHelper2.clearMessages(this);
    }

    default void clearHandler() {
        HandlerHelper2.clearHandler(this);
    }

    /**
     * Only drops pending tasks; no input-method call is made.
     */
    default void dismissInputMethod() {
        HandlerHelper2.dismissInputMethod(this);
    }
}
