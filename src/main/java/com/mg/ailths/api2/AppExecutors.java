/*
 * Gives callers an Executor; both getters return the same shared AppExecutor, so I/O work and
 * other work share one pool.
 */
package com.mg.ailths.api2;

import com.fenvero.common.executor.AppExecutor;

import java.util.concurrent.Executor;

/**
 * The app's background executors: the shared pool of com.fenvero.common.
 */
public final class AppExecutors {
    private AppExecutors() {
    }

    public static Executor getExecutor() {
        return AppExecutor.getInstance();
    }

    public static Executor ioExecutor() {
        return AppExecutor.getInstance();
    }
}
