package com.mi.milink.core.bean;

/**
 * Stand-in for Xiaomi MiLink core's network state (not served): the kinds of default network NetStateMonitor reports.
 */
public enum NetState {
    NONE, ETHERNET, WIFI, CELLULAR, VPN, UNKNOWN
}
