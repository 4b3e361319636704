package com.qiyukf.unicorn.storage;

import com.qiyukf.unicorn.core.UnicornCore;

/**
 * Stand-in for the Qiyu SDK's session store (SDK not served): a session's evaluation state and message.
 * The in-memory sessions have one id, so the server's session id is the local one.
 */
public final class SessionHelper {

    /** 0 cannot evaluate, 1 can, 2 evaluated. */
    public static int getEvaluationState(String sessionId) {
        UnicornCore.Session session = UnicornCore.session(sessionId);
        return session == null ? 0 : session.evaluationStateCode;
    }

    public static String getEvaluationMessageId(String sessionId) {
        UnicornCore.Session session = UnicornCore.session(sessionId);
        return session == null ? null : session.evaluationMessageId;
    }

    public static String getServerSessionId(String sessionId) {
        return sessionId;
    }
}
