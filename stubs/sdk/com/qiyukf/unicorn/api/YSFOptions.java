package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.event.SDKEvents;

/**
 * Stand-in for the Qiyu SDK's options (SDK not served).
 */
public class YSFOptions {
    /**
     * The SDK's options also hold notification and UI settings.
     */
    public SDKEvents sdkEvents;
}
