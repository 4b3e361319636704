package com.mi.milink.core.net;

import com.mi.milink.core.bean.NetState;

/**
 * Stand-in for Xiaomi MiLink core's listener (not served): told when the network's kind or its IPv4 address changes.
 */
public interface OnNetStateOrIpChangedListener {
    void onNetStateOrIpChanged(NetState state, String ipv4, boolean ipChanged);
}
