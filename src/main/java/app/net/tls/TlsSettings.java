package app.net.tls;

/**
 * TLS settings; a new instance holds the defaults.
 */
public class TlsSettings {
}
