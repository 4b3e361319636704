/*
 * Wraps the asynchronous authentication as a blocking call, waiting on its future and rethrowing
 * interruption or execution failures as AuthException.
 */
package auth.credential;

import sdk.core.net.auth.exception.AuthException;
import sdk.core.net.auth.model.SimpleType;
import sdk.core.net.auth.model.SslConfig;

import java.util.concurrent.ExecutionException;

/**
 * a blocking api to async api
 *
 */
public final class BlockingAuthenticator {
    public static SimpleType authenticateBlocking(
            Authenticator auth, SimpleType request, SslConfig sslConfig) {
        try {
            // get() waits with no timeout until the future completes.
            return auth.authenticateAsync(request, sslConfig).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new AuthException(e);
        }
    }
}
