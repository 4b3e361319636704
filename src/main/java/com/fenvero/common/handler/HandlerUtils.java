/*
 * Static helpers that schedule work on the single shared main-thread Handler, using the
 * HandlerHost as the message token so each host's queued work can be cleared as a group. Relative
 * delays are turned into absolute uptimes and routed back through the host's own postAtUptime.
 */
package com.fenvero.common.handler;

import android.os.Handler;
import android.os.SystemClock;

public final class HandlerUtils {

    /**
     * 在指定宿主的主线程上立即执行任务（延迟为 0）
     *
     * @param host 调用者的宿主（通常是 Android 的 Handler 宿主）
     * @param task 要执行的任务
     * @return 是否成功将任务加入消息队列
     */
    public static boolean postTask(HandlerHost host, Runnable task) {
        // This calls the host's instance method, not the static overload below, so negative delays
        // are clamped only if the host delegates back here.
        return host.postDelayedTask(task, 0L);
    }

    /**
     * 在指定宿主的主线程上延迟指定时间执行任务
     *
     * @param host    调用者的宿主（通常是 Android 的 Handler 宿主）
     * @param task    要执行的任务
     * @param delayMs 延迟时间（毫秒），若小于 0 则立即执行
     * @return 是否成功将任务加入消息队列
     */
    public static boolean postDelayedTask(HandlerHost host, Runnable task, long delayMs) {
        // Negative delays clamp to zero; for example, delayMs -50 gives the current uptime, so the
        // task runs as soon as the queue reaches it.
        long delay = delayMs < 0 ? 0 : delayMs;
        long uptime = SystemClock.uptimeMillis() + delay;
        return host.postAtUptime(task, uptime);
    }

    /**
     * 在主线程上，使用系统启动时间（uptime）在指定时间点执行任务，并以宿主作为消息标记
     *
     * @param host    调用者的宿主（通常是 Android 的 Handler 宿主）
     * @param task    要执行的任务
     * @param uptimeMs 系统启动到现在的毫秒数（来自 SystemClock.uptimeMillis()）
     * @return 是否成功将任务加入消息队列
     */
    public static boolean postAtTime(HandlerHost host, Runnable task, long uptimeMs) {
        // Passing host as the token is what lets removeAllTasks(host) cancel only this host's
        // posts.
        return HandlerHost.mainHandler.postAtTime(task, host, uptimeMs);
    }

    /**
     * 获取共享的主线程 Handler 实例
     *
     * @param host 调用者的宿主
     * @return 主线程 Handler
     */
    public static Handler obtainHandler(HandlerHost host) {
        return HandlerHost.mainHandler;
    }

    /**
     * 移除以指定宿主为标记的所有待执行任务
     *
     * @param host 调用者的宿主
     */
    public static void removeAllTasks(HandlerHost host) {
        HandlerHost.mainHandler.removeCallbacksAndMessages(host);
    }

    /**
     * 从主线程 Handler 中移除指定任务，使其不再被执行
     *
     * @param host 调用者的宿主
     * @param task 要移除的任务
     */
    public static void removeTask(HandlerHost host, Runnable task) {
        // Removal is by Runnable identity without a token, so the task is removed whichever host
        // posted it; host is not used.
        HandlerHost.mainHandler.removeCallbacks(task);
    }
}
