package com.qiyukf.unicorn.core;

import android.app.Activity;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.MessageQuery;
import com.qiyukf.unicorn.model.SessionInfo;
import com.qiyukf.unicorn.protocol.attachment.notify.EvaluationAttachment;
import com.qiyukf.unicorn.protocol.attachment.option.EvaluationState;
import com.qiyukf.unicorn.ui.evaluate.rating.EvaluationDialog;
import com.qiyukf.unicorn.ui.evaluate.rating.OnCustomerEvaluationCallback;
import com.qiyukf.unicorn.ui.evaluate.rating.OnEvaluationRatingListener;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Qiyu SDK's core (SDK not served): customer-service sessions kept in memory. A sent evaluation is
 * stored as a message of its session, which then counts as evaluated; a closed session takes one only when its
 * settings allow evaluation after close.
 */
public final class UnicornCore {
    private static final UnicornCore instance = new UnicornCore();
    private static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final EvaluationHandler evaluationHandler = new EvaluationHandler();

    /** One session: open or closed, its settings and its evaluation. */
    public static class Session {
        public boolean closed;
        public final SessionInfo info = new SessionInfo();
        public final SessionConfig config = new SessionConfig();
        /** The evaluation form; null while the session offers none. */
        public EvaluationState evaluationState;
        /** 0 cannot evaluate, 1 can, 2 evaluated. */
        public int evaluationStateCode;
        public String evaluationMessageId;
    }

    public static class SessionConfig {
        public int evaluationAfterClose;
    }

    public static class EvaluationHandler {

        /** Shows the evaluation dialog again for an earlier evaluation. */
        public void openEvaluationPage(Activity activity, IMMessage message) {
            EvaluationDialog dialog = new EvaluationDialog(activity, message.getSessionId(), 2);
            dialog.setOnEvaluationListener(new OnEvaluationRatingListener() {
                public void onCancel() {
                }

                public void onSubmit(int score, List tagList, String remark, int resolveState) {
                    sendEvaluation(message.getSessionId(), score, remark, tagList, resolveState, null);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        public void sendEvaluation(String sessionId, int score, String remark, List tagList, int resolveState, OnCustomerEvaluationCallback callback) {
            Session session = sessions.get(sessionId);
            if (session == null || session.closed && session.config.evaluationAfterClose != 1) {
                if (callback != null) {
                    callback.onFailed(403, "session closed");
                }
                return;
            }
            IMMessage message = new IMMessage(UUID.randomUUID().toString(), sessionId, new EvaluationAttachment(sessionId, score, remark));
            MessageQuery.save(message);
            session.evaluationMessageId = message.getUuid();
            session.evaluationStateCode = 2;
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    public static UnicornCore getInstance() {
        return instance;
    }

    /** Opens the session with this id, or returns it when it is open already. */
    public static Session openSession(String sessionId) {
        return sessions.computeIfAbsent(sessionId, id -> new Session());
    }

    /** The session, or null when there is none. */
    public static Session session(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    public static Session getActiveSession(String sessionId) {
        Session session = session(sessionId);
        return session == null || session.closed ? null : session;
    }

    public static boolean isSessionClosed(String sessionId) {
        return getActiveSession(sessionId) == null;
    }

    public EvaluationHandler getEvaluationHandler() {
        return evaluationHandler;
    }

    public SessionConfig getSessionConfig(String sessionId) {
        Session session = session(sessionId);
        return session == null ? null : session.config;
    }

    public SessionInfo getSessionInfo(String sessionId) {
        Session session = session(sessionId);
        return session == null ? null : session.info;
    }
}
