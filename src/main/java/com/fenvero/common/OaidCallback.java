package com.fenvero.common;

import android.app.Application;
import android.util.Log;

import com.fenvero.common.util.TextChecker;
import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * 获取 OAID 的回调类。
 * 实现 OnGetOaidListener 接口，处理 OAID 的获取。
 */
class OaidCallback implements OnGetOaidListener {
    final OaidManager owner; // 所属的 OaidManager
    final OnGetOaidListener listener; // 回调监听器
    final Application application; // 当前应用的 Application 实例

    /**
     * 构造函数。
     *
     * @param owner 所属的 OaidManager
     * @param listener 回调监听器
     * @param application 当前应用的 Application 实例
     */
    OaidCallback(OaidManager owner, OnGetOaidListener listener, Application application) {
        this.owner = owner;
        this.listener = listener;
        this.application = application;
    }

    /**
     * 获取 OAID 的回调方法。
     *
     * @param oaid 获取到的 OAID
     */
    @Override
    public void onGetOaid(String oaid) {
        Log.d("MySdk", "getUMOaid::" + oaid);
        // An empty OAID never reaches the listener. It only schedules another fetch while
        // retryCount is below 3, so once three retries are spent an empty result ends here.
        if (TextChecker.isEmpty(oaid)) {
            // 处理 OAID 为空的情况
            Log.d("MySdk", "mCurrentMaxOAID == " + owner.retryCount);
            final int maxRetry = 3; // 最大重试次数限制
            if (owner.retryCount < maxRetry) {
                owner.retryCount += 1;
                // 重新获取 OAID
                owner.postDelayedTask(new RetryTask(this), 5000L);
            }
            return;
        }

        // 成功获取 OAID
        try {
            // If no config was set, getConfig throws. The OAID is then only logged, not stored,
            // but the listener below is still called.
            owner.getConfig().setOaid(oaid);
        } catch (Exception e) {
            Log.e("MySdk", e.getMessage().toString());
        }
        if (listener != null) {
            listener.onGetOaid(oaid); // 调用回调
        }
    }

}
