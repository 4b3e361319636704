package sdk.core.net.auth;

/**
 * The client of the service an authenticator logs in to.
 */
public interface ServiceClient {
}
