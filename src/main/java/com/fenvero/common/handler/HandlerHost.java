/*
 * Contract for objects that schedule and cancel Runnables on the Android main thread: relative to
 * now, at an absolute uptime, or by clearing everything they queued.
 */
package com.fenvero.common.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * 提供主线程 Handler 操作能力的接口
 */
public interface HandlerHost {
    /**
     * 在宿主的主线程上执行任务
     *
     * @param task 要执行的任务
     * @return 是否成功将任务加入消息队列
     */
    boolean postTask(Runnable task);

    /**
     * 在宿主的主线程上延迟指定时间执行任务
     *
     * @param task    要执行的任务
     * @param delayMs 延迟时间（毫秒），若小于 0 则立即执行
     * @return 是否成功将任务加入消息队列
     */
    boolean postDelayedTask(Runnable task, long delayMs);

    /**
     * 移除指定任务，使其不再被执行
     *
     * @param task 要移除的任务
     */
    void removeTask(Runnable task);

    /**
     * 获取宿主的主线程 Handler 实例
     *
     * @return 主线程 Handler
     */
    Handler getHandler();

    /**
     * 移除所有待执行任务
     */
    void removeAllTasks();
    /**
     * Interface fields are implicitly static and final, so this one main-looper Handler is shared
     * by every implementer and is created when the interface is first initialized.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 在宿主的主线程上，使用 uptime（系统启动到现在的时间）在指定时间点执行任务
     *
     * @param task   要执行的任务
     * @param uptimeMs 系统启动到现在的毫秒数（来自 SystemClock.uptimeMillis()）
     * @return 是否成功将任务加入消息队列
     */
    boolean postAtUptime(Runnable task, long uptimeMs);
}
