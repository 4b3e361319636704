/*
 * Adapts a JSSE SSLSocket to the TlsSocketOptions interface by forwarding every protocol,
 * cipher-suite and client-authentication call unchanged to the wrapped socket. Code written
 * against the interface can configure the socket without holding SSLSocket itself.
 */
package app.net.tls;

import javax.net.ssl.SSLSocket;

public class SslSocketWrapper implements TlsSocketOptions {

    private final SSLSocket socket;

    public SslSocketWrapper(final SSLSocket socket) {
        this.socket = socket;
    }

    @Override
    public void setNeedClientAuth(final boolean need) {
        socket.setNeedClientAuth(need);
    }

    @Override
    public String[] getSupportedProtocols() {
        return socket.getSupportedProtocols();
    }

    @Override
    public void setWantClientAuth(final boolean want) {
        // JSSE keeps want and need as one setting, so this call replaces any earlier
        // setNeedClientAuth choice, and the reverse; the last call wins.
        socket.setWantClientAuth(want);
    }

    @Override
    public void setEnabledProtocols(final String[] protocols) {
        // SSLSocket rejects null or unsupported protocol names with IllegalArgumentException.
        socket.setEnabledProtocols(protocols);
    }

    @Override
    public void setEnabledCipherSuites(final String[] cipherSuites) {
        socket.setEnabledCipherSuites(cipherSuites);
    }

    @Override
    public String[] getEnabledProtocols() {
        return socket.getEnabledProtocols();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return socket.getSupportedCipherSuites();
    }

    @Override
    public String[] getEnabledCipherSuites() {
        return socket.getEnabledCipherSuites();
    }
}
