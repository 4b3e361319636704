package com.mi.milink.core.net;

import com.mi.milink.core.bean.NetState;

/**
 * Stand-in for Xiaomi MiLink core's listener (not served): told when the default network's kind changes.
 */
public interface OnNetStateChangedListener {
    void onNetStateChanged(NetState state);
}
