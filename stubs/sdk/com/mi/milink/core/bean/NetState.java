// Stand-in for Xiaomi milink's network state (not served).
package com.mi.milink.core.bean;

public enum NetState {
    NONE, WIFI, CELLULAR, ETHERNET, VPN, UNKNOWN
}
