package com.qiyukf.unicorn.protocol.attachment.notify;

/**
 * Stand-in for the Qiyu SDK's evaluation message content (SDK not served): a sent evaluation.
 */
public class EvaluationAttachment {
    private final String sessionId;
    private final int score;
    private final String remark;

    public EvaluationAttachment(String sessionId, int score, String remark) {
        this.sessionId = sessionId;
        this.score = score;
        this.remark = remark;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** The score given. */
    public int getSource() {
        return score;
    }

    public String getRemark() {
        return remark;
    }
}
