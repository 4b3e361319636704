/*
 * Runs a task on the shared application executor, the same one AppExecutors returns.
 */
package com.mg.ailths.api2;

import com.fenvero.common.executor.AppExecutor;

/**
 * Runs work on the shared pool of com.fenvero.common.
 */
public final class ThreadPool {
    private ThreadPool() {
    }

    public static void execute(Runnable task) {
        AppExecutor.getInstance().execute(task);
    }
}
