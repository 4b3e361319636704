package auth.credential;

import sdk.core.net.auth.ServiceClient;
import sdk.core.net.auth.model.SimpleType;
import sdk.core.net.auth.model.SslConfig;

import java.util.concurrent.CompletableFuture;

/**
 * 认证基类: the async calls run the blocking ones on the common pool.
 */
public abstract class BaseAuthenticator<T extends BaseAuthenticator<T>> implements Authenticator {

    /**
     * 初始化
     *
     * @return 认证实例
     */
    @SuppressWarnings("unchecked")
    public T initialize() {
        return (T) this;
    }

    /** The input is the credential data; this authenticator accepts it as it is. */
    @Override
    public SimpleType authenticate(SimpleType input, SslConfig sslConfig) {
        return input;
    }

    @Override
    public CompletableFuture<SimpleType> authenticateAsync(SimpleType input, SslConfig sslConfig) {
        return CompletableFuture.supplyAsync(() -> authenticate(input, sslConfig));
    }

    @Override
    public Authenticator refresh() {
        return initialize();
    }

    @Override
    public CompletableFuture<Authenticator> loginAsync(ServiceClient client, String host) {
        return CompletableFuture.supplyAsync(this::refresh);
    }
}
