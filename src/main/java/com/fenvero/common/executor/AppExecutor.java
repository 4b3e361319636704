/*
 * Process-wide thread pool, built lazily on the first getInstance call through a holder class.
 */
package com.fenvero.common.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppExecutor extends ThreadPoolExecutor {

    private AppExecutor() {
        // Threads above the core count start only once the 1000-slot queue is full. When the queue
        // and the maximum thread count are both exhausted, AbortPolicy throws
        // RejectedExecutionException.
        super(Runtime.getRuntime().availableProcessors() * 2,
                Runtime.getRuntime().availableProcessors() * 50,
                60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(1000),
                new AbortPolicy());
    }

   public static AppExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

   private static class InstanceHolder {
        private static final AppExecutor INSTANCE = new AppExecutor();
    }
}
