package com.qiyukf.nimlib.sdk.msg.model;

/**
 * Stand-in for a Qiyu/NIM chat message (SDK not served): its id, session and attachment.
 */
public class IMMessage {
    private final String uuid;
    private final String sessionId;
    private final Object attachment;

    public IMMessage(String uuid, String sessionId, Object attachment) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.attachment = attachment;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Object getAttachment() {
        return attachment;
    }
}
