/*
 * Tests two TLS helpers. SslSocketWrapper exposes an SSLSocket through TlsSocketOptions and
 * forwards each setter to it. TlsSettingsHolder builds default settings on first use and builds
 * new ones after being cleared with null.
 */
package app.net.tls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import org.junit.Test;

public class TlsTest {
    @Test
    public void wrapperPassesOptionsToSocket() throws Exception {
        // An unconnected socket from the JVM's default context is enough, because the options are
        // only read and written and no handshake happens.
        try (SSLSocket socket = (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket()) {
            TlsSocketOptions options = new SslSocketWrapper(socket);
            assertArrayEquals(socket.getSupportedProtocols(), options.getSupportedProtocols());
            options.setEnabledProtocols(new String[] {"TLSv1.2"});
            assertArrayEquals(new String[] {"TLSv1.2"}, socket.getEnabledProtocols());
            // a TLS 1.2 suite: the providers differ in whether a TLS 1.3 one stays enabled beside TLSv1.2 alone
            String[] suite = {Arrays.stream(options.getSupportedCipherSuites()).filter(s -> s.contains("_WITH_")).findFirst().get()};
            options.setEnabledCipherSuites(suite);
            assertArrayEquals(suite, options.getEnabledCipherSuites());
            options.setWantClientAuth(true);
            assertTrue(socket.getWantClientAuth());
            options.setNeedClientAuth(true);
            assertTrue(socket.getNeedClientAuth());
            // SSLSocket replaces any want setting when need is set, so want reading false shows
            // the call reached the socket itself.
            assertFalse(socket.getWantClientAuth());
        }
    }

    @Test
    public void holderCreatesDefaultsOnFirstUse() {
        TlsSettingsHolder holder = new TlsSettingsHolder();
        TlsSettings first = holder.getSettings();
        assertSame(first, holder.getSettings());
        // After null, the next get builds a fresh default rather than returning null.
        holder.setSettings(null);
        assertNotNull(holder.getSettings());
        assertNotSame(first, holder.getSettings());
    }
}
