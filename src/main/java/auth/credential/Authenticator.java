package auth.credential;

import sdk.core.net.auth.ServiceClient;
import sdk.core.net.auth.model.SimpleType;
import sdk.core.net.auth.model.SslConfig;

import java.util.concurrent.CompletableFuture;

/**
 * 认证接口
 */
public interface Authenticator {
    /**
     * 认证
     *
     * @param input     认证数据
     * @return 认证结果
     */
    SimpleType authenticate(SimpleType input, SslConfig sslConfig);

    /**
     * 异步认证
     *
     * @param input     认证数据
     * @return 认证结果
     */
    CompletableFuture<SimpleType> authenticateAsync(SimpleType input, SslConfig sslConfig);

    /**
     * 刷新认证信息
     *
     * @return 认证实例
     */
    Authenticator refresh();

    /**
     * 登录验证
     *
     * @param client client
     * @param host host
     * @return 认证实例
     */
    CompletableFuture<Authenticator> loginAsync(ServiceClient client, String host);


}
