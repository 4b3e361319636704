// Stand-in for Xiaomi milink's network helper interface (not served): the network state now and as last
// reported, and its listeners.
package com.mi.milink.core.net;

import com.mi.milink.core.bean.NetState;

public interface INetHelper {
    NetState getCurrentNetState();

    NetState getLatestNetState();

    void registerNetStateChangedListener(OnNetStateChangedListener listener);

    void registerNetStateOrIpChangedListener(OnNetStateOrIpChangedListener listener);

    void unregisterNetStateChangedListener(OnNetStateChangedListener listener);

    void unregisterNetStateOrIpChangedListener(OnNetStateOrIpChangedListener listener);
}
