/*
 * Builds an Authenticator from a lowercased type string fixed at construction; the factory methods
 * supply the two supported prefixes, and each getCredentials call creates and initializes a new
 * instance.
 */
package auth.credential;

import sdk.core.net.auth.exception.AuthException;
import sdk.core.net.auth.util.StringChecks;

import java.util.Locale;

public class CredentialProvider implements CredentialSource {
    private final String type;

    public CredentialProvider(String type) {
        // Root-locale lowercasing makes matching case-insensitive, so "BASIC" selects basic; a
        // null type throws here.
        this.type = type.toLowerCase(Locale.ROOT);
    }

    /**
     * 创建一个Basic认证提供者
     *
     * @return Basic认证提供者
     */
    public static CredentialProvider createBasic() {
        return new CredentialProvider("basic");
    }

    /**
     * 创建一个Global认证提供者
     * 
     * @return Global认证提供者
     */
    public static CredentialProvider createGlobal() {
        return new CredentialProvider("global");
    }

    @Override
    public Authenticator getCredentials() {
        if (StringChecks.isEmpty(this.type)) {
            throw new AuthException("credential type is empty");
        } else if (this.type.startsWith("basic")) {
            BaseAuthenticator<BasicAuthenticator> res = new BasicAuthenticator();
            res.initialize();
            return res;
        } else if (this.type.startsWith("global")) {
            BaseAuthenticator<GlobalAuthenticator> res = new GlobalAuthenticator();
            res.initialize();
            return res;
        } else {
            // Any other non-empty type fails rather than falling back to a default.
            throw new AuthException("unsupported credential type: " + this.type);
        }
    }
}
