package com.qiyukf.unicorn.core;

import com.qiyukf.unicorn.protocol.attachment.option.EvaluationState;

/**
 * Stand-in for the Qiyu SDK's evaluation settings store (SDK not served): the form a session offers.
 */
public final class EvaluationRepository {

    public static EvaluationState getEvaluationState(String sessionId) {
        UnicornCore.Session session = UnicornCore.session(sessionId);
        return session == null ? null : session.evaluationState;
    }
}
