package com.qiyukf.unicorn.api.event;

/**
 * Stand-in for the Qiyu SDK's event factory (SDK not served): the app hands the SDK its handler for an event type.
 */
public interface EventProcessFactory {
    UnicornEventBase eventOf(int eventType);
}
