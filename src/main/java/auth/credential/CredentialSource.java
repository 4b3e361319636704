package auth.credential;

/**
 * 认证来源
 */
public interface CredentialSource {
    /**
     * @return 认证实例
     */
    Authenticator getCredentials();
}
