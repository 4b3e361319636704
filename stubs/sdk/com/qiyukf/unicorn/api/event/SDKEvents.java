package com.qiyukf.unicorn.api.event;

/**
 * Stand-in for the Qiyu SDK's event settings (SDK not served).
 */
public class SDKEvents {
    public EventProcessFactory eventProcessFactory;
}
