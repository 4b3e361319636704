package app.core.xml.support.schema.validation;

/**
 * The settings a validation session is made with.
 */
public class SessionConfig {
}
