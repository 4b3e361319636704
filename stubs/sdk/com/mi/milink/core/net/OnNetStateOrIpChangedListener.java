// Stand-in for Xiaomi milink's network state or address listener (not served).
package com.mi.milink.core.net;

import com.mi.milink.core.bean.NetState;

public interface OnNetStateOrIpChangedListener {
    void onNetStateOrIpChanged(NetState state, String newAddress, boolean ipChanged);
}
