package auth.credential;

/**
 * Basic认证
 */
public class BasicAuthenticator extends BaseAuthenticator<BasicAuthenticator> {
}
