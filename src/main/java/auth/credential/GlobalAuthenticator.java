package auth.credential;

/**
 * Global认证
 */
public class GlobalAuthenticator extends BaseAuthenticator<GlobalAuthenticator> {
}
