// Stand-in for Xiaomi milink's network state listener (not served).
package com.mi.milink.core.net;

import com.mi.milink.core.bean.NetState;

public interface OnNetStateChangedListener {
    void onNetStateChanged(NetState state);
}
