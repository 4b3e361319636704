package app.xml.resolver;

import app.core.xml.support.schema.validation.SessionConfig;

/**
 * A validation session made with a SessionConfig; subclasses set its resources.
 */
public class BaseSession {
    protected final SessionConfig config;
    protected Object resources;

    protected BaseSession(SessionConfig config) {
        this.config = config;
    }

    /** Prepares the session before use; the base session has nothing of its own to prepare. */
    protected void prepare() {
    }
}
