/*
 * Tests CredentialProvider, which picks an Authenticator from a credential type string, and
 * BlockingAuthenticator, which runs an authenticator and waits for its answer. Empty or unknown
 * types and failed authentications all surface as AuthException.
 */
package auth.credential;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ExecutionException;
import org.junit.Test;
import sdk.core.net.auth.exception.AuthException;
import sdk.core.net.auth.model.SimpleType;
import sdk.core.net.auth.model.SslConfig;

public class CredentialProviderTest {
    @Test
    public void picksAuthenticatorByTypePrefix() {
        assertTrue(CredentialProvider.createBasic().getCredentials() instanceof BasicAuthenticator);
        // Global-EU selects GlobalAuthenticator, so text after the type name is accepted.
        assertTrue(new CredentialProvider("Global-EU").getCredentials() instanceof GlobalAuthenticator);
        assertEquals("credential type is empty",
                assertThrows(AuthException.class, () -> new CredentialProvider("").getCredentials()).getMessage());
        // The message shows the type in lower case: OAuth is reported as oauth.
        assertEquals("unsupported credential type: oauth",
                assertThrows(AuthException.class, () -> new CredentialProvider("OAuth").getCredentials()).getMessage());
    }

    @Test
    public void blockingAuthentication() {
        SimpleType request = new SimpleType();
        Authenticator basic = CredentialProvider.createBasic().getCredentials();
        // The basic authenticator hands back the very request object it was given.
        assertSame(request, BlockingAuthenticator.authenticateBlocking(basic, request, new SslConfig()));
        Authenticator failing = new BasicAuthenticator() {
            @Override
            public SimpleType authenticate(SimpleType input, SslConfig sslConfig) {
                throw new IllegalStateException("denied");
            }
        };
        AuthException e = assertThrows(AuthException.class,
                () -> BlockingAuthenticator.authenticateBlocking(failing, request, null));
        // ExecutionException is what Future.get throws, so the authenticator's own exception sits
        // two causes down: AuthException wraps ExecutionException, which wraps the
        // IllegalStateException.
        assertTrue(e.getCause() instanceof ExecutionException);
        assertEquals("denied", e.getCause().getCause().getMessage());
    }
}
