package com.mi.milink.core.net;

import androidx.annotation.NonNull;

import com.mi.milink.core.bean.NetState;

/**
 * Stand-in for Xiaomi MiLink core's network helper interface (not served), as NetStateMonitor implements it.
 */
public interface INetHelper {
    @NonNull
    NetState getCurrentNetState();

    @NonNull
    NetState getLatestNetState();

    void registerNetStateChangedListener(OnNetStateChangedListener listener);

    void unregisterNetStateChangedListener(OnNetStateChangedListener listener);

    void registerNetStateOrIpChangedListener(OnNetStateOrIpChangedListener listener);

    void unregisterNetStateOrIpChangedListener(OnNetStateOrIpChangedListener listener);
}
