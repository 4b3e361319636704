package com.fenvero.common;

/**
 * 重试任务类。
 * 实现 Runnable 接口，用于在获取 OAID 失败时重试。
 */
class RetryTask implements Runnable {
    final OaidCallback callback;  // 持有 OaidCallback 的引用

    /**
     * 构造函数。
     *
     * @param callback OaidCallback 实例
     */
    RetryTask(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * 在重试时调用，再次获取 OAID。
     */
    @Override
    public void run() {
        // Starts a fresh fetch with the same application and listener. That fetch creates a new
        // OaidCallback sharing the owner's retry count.
        callback.owner.fetchOaid(callback.application, callback.listener);
    }
}
