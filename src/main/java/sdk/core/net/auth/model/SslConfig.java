package sdk.core.net.auth.model;

/**
 * The TLS set-up an authentication runs with.
 */
public class SslConfig {
}
