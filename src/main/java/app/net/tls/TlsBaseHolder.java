package app.net.tls;

/**
 * Base of the holders of TLS state.
 */
public class TlsBaseHolder {
}
