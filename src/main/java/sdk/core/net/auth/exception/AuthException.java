/*
 * An unchecked exception that carries either a message or an underlying cause, so callers need no
 * throws clause.
 */
package sdk.core.net.auth.exception;

/**
 * An authentication that failed or could not be set up.
 */
public class AuthException extends RuntimeException {
    public AuthException(String message) {
        super(message);
    }

    public AuthException(Throwable cause) {
        super(cause);
    }
}
