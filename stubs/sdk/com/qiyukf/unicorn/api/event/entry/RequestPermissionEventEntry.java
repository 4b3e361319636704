package com.qiyukf.unicorn.api.event.entry;

/**
 * Stand-in for the Qiyu SDK's permission-request event (SDK not served): the scene that needs a permission.
 */
public class RequestPermissionEventEntry {
    private final int scenesType;

    public RequestPermissionEventEntry(int scenesType) {
        this.scenesType = scenesType;
    }

    public int getScenesType() {
        return scenesType;
    }
}
