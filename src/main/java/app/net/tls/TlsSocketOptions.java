package app.net.tls;

/**
 * The TLS options of a socket: protocols, cipher suites and client authentication.
 */
public interface TlsSocketOptions {
    void setNeedClientAuth(boolean need);

    void setWantClientAuth(boolean want);

    String[] getSupportedProtocols();

    String[] getEnabledProtocols();

    void setEnabledProtocols(String[] protocols);

    String[] getSupportedCipherSuites();

    String[] getEnabledCipherSuites();

    void setEnabledCipherSuites(String[] cipherSuites);
}
