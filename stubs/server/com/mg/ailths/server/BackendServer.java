package com.mg.ailths.server;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the app's backend server (which cannot be had): a small HTTP server on 127.0.0.1,
 * started by the start's launcher and by the tests. It points the app's base-address setting
 * (system property {@value #BASE_URL_PROPERTY}) at itself.
 */
public final class BackendServer {
    public static final String BASE_URL_PROPERTY = "ailths.base.url";
    private static HttpServer server;

    private BackendServer() {
    }

    /** Starts the server once on a free port of 127.0.0.1 and returns its base address. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(BASE_URL_PROPERTY, base);
        return base;
    }
}
