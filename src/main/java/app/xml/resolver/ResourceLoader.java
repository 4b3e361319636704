package app.xml.resolver;

/**
 * The resources of a {@link ResourceSession}, set by the session's subclass.
 */
public interface ResourceLoader {
    /** Loads the resources before the session is prepared. */
    void preload();
}
