/*
 * The enum's single instance holds the process-wide state: two timeout settings and whether init()
 * has run. A RequestBuilder captures the command, params and a setting. execute() sends the
 * envelope through post() on the executor, reads the body with read() only on status 200, and
 * posts one result to the main looper. ChatClient reuses base() and post() for its streams. init()
 * must run before tracking URLs are created for the redirect to apply; getClient, getChatClient
 * and ChatClient.open call it.
 */
package com.mg.ailths.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvero.jni.curl.utils.CryptographicUtils;
import com.mg.ailths.AppConfig;
import com.mg.ailths.AppConfig2;
import com.mg.ailths.api2.AppExecutors;
import com.mg.ailths.api2.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * The app's HTTP client. Every address is built from AppConfig.getBaseUrl(). A command (the code ApiRequests
 * passes as the "url") goes as POST {base}/api with JSON {"cmd", "kind", "appid", "base": {the identity and
 * device facts}, "param": "<params JSON text>"}; the reply body goes to the listener, or the HTTP status (-1
 * when no reply came) to fail(). Requests run on the app's executor, listeners are called on the main thread.
 * init() also takes the full URLs the code names on the tracking host to the same base address (the path kept).
 */
public enum HttpClient {
    INSTANCE;

    /** The ad-tracking host AdEventReporter's URLs name. */
    static final String TRACK_HOST = "track.server.example";
    /**
     * Commands wait up to 15 seconds for a reply; the connect timeout is fixed separately in
     * post().
     */
    private final Client client = new Client(15_000);
    /**
     * Chat commands may wait 60 seconds for a reply.
     */
    private final Client chatClient = new Client(60_000);
    /**
     * Read and written only inside the synchronized init(), so the factory is installed at most
     * once per process from here.
     */
    private boolean initialized;

    /** A connection setting: how long a reply may take. The chat client waits longer. */
    public static final class Client {
        final int readTimeout;

        Client(int readTimeout) {
            this.readTimeout = readTimeout;
        }
    }

    public interface ResponseListener {
        void success(String body);

        void fail(int code);

        void progress(float progress);
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        // Built before the factory is installed, so the URL it makes inside keeps the platform's
        // https handler.
        TrackHandler handler = new TrackHandler();
        try {
            // Only https is intercepted; returning null leaves every other protocol to its default
            // handler.
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? handler : null);
        } catch (Error alreadySet) {
            // one factory per process: an earlier application's init set it, and it reads the same setting
        }
    }

    /**
     * The context is not used; the call only makes sure the handler is installed first.
     */
    public Client getClient(Context context) {
        init();
        return client;
    }

    public Client getChatClient(Context context) {
        init();
        return chatClient;
    }

    public static class RequestBuilder {
        /**
         * Defaults to the 15-second setting when setClient is not called.
         */
        private Client client = INSTANCE.client;
        private String url;
        private String params;

        public RequestBuilder setClient(Client client) {
            this.client = client;
            return this;
        }

        /** Requests are not grouped by tag: none is cancelled. */
        public RequestBuilder setTag(String tag) {
            return this;
        }

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder setParams(String params) {
            this.params = params;
            return this;
        }

        public void execute(int kind, ResponseListener listener) {
            execute(kind, 0, listener);
        }

        /** kind: 6 status/descinfo reply, 7 code/data reply, 5 chat commands; mode: the callers pass 0, the only mode. */
        public void execute(int kind, int mode, ResponseListener listener) {
            // url, params and client are read when the task runs, not when execute() is called, so
            // changing the builder afterwards can change a pending request.
            AppExecutors.getExecutor().execute(() -> {
                // -1 remains when no status was read, as after a failed connect or a JSON error.
                int code = -1;
                String body = null;
                try {
                    JSONObject request = new JSONObject();
                    request.put("cmd", url);
                    request.put("kind", kind);
                    request.put("appid", "ailths");
                    request.put("base", base());
                    // params goes as a JSON string value, not a nested object, and null becomes
                    // the empty string.
                    request.put("param", params == null ? "" : params);
                    HttpURLConnection connection = post(new URL(AppConfig.getBaseUrl() + "/api"), client.readTimeout, request);
                    code = connection.getResponseCode();
                    // Any other status leaves body null, so the listener gets fail with that
                    // status. A 200 whose body cannot be read gives fail(200).
                    if (code == HttpURLConnection.HTTP_OK) {
                        body = read(connection.getInputStream());
                    }
                    connection.disconnect();
                } catch (IOException | JSONException e) {
                    DebugLog.logger.i(url + ": " + e);
                }
                // Final copies for the main-thread lambda.
                String reply = body;
                int status = code;
                // Exactly one of success or fail runs per request, always on the main thread; this
                // code never calls progress.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (reply != null) {
                        listener.success(reply);
                    } else {
                        listener.fail(status);
                    }
                });
            });
        }
    }

    /** The "base" block: the identity CryptographicUtils keeps, the session id and the device facts. */
    static JSONObject base() throws JSONException {
        // Rebuilt on every request, so a new session id or identity is picked up by the next call.
        JSONObject base = new JSONObject();
        base.put("userid", CryptographicUtils.getUserId());
        base.put("sid", UserManager.getInstance().sid);
        base.put("deviceid", CryptographicUtils.getDeviceId());
        base.put("df", AppConfig.channel);
        base.put("version", AppConfig2.getInstance().version);
        base.put("osid", AppConfig2.getInstance().osid);
        base.put("lg", AppConfig2.getInstance().lg);
        base.put("ua", AppConfig2.getInstance().ua);
        base.put("sha1", AppConfig2.getInstance().sha1);
        // The network type and app id are fixed values, not measured.
        base.put("ap", "wifi");
        base.put("appid", "ailths");
        return base;
    }

    /** Opens a JSON POST and sends the body; the caller reads the reply. */
    static HttpURLConnection post(URL url, int readTimeout, JSONObject json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Every caller gets the same 15-second connect timeout; only the read timeout varies.
        connection.setConnectTimeout(15_000);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // try-with-resources closes the body stream even when writing fails.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    /**
     * Closes the stream it is given when done, whether or not reading succeeds.
     */
    public static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // All bytes are decoded at once, so a multi-byte character split across two chunks
            // stays whole.
            return out.toString("UTF-8");
        }
    }

    /**
     * The https handler once init() has run: URLs on the tracking host go to the base address with their path;
     * every other https URL goes through the platform's handler, taken before this one was set.
     */
    private static final class TrackHandler extends URLStreamHandler {
        /**
         * A URL on the tracking host made before the factory was set, so it carries the platform's
         * https handler, which openConnection borrows.
         */
        private final URL platform;

        TrackHandler() {
            try {
                platform = new URL("https://" + TRACK_HOST + "/");
            } catch (IOException e) {
                // A URL that cannot be built here is treated as a programming error.
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            if (TRACK_HOST.equals(u.getHost())) {
                // Example: a URL with path /ev and query x=1 on the tracking host becomes the base
                // address followed by /ev?x=1, since getFile keeps both path and query.
                return new URL(AppConfig.getBaseUrl() + u.getFile()).openConnection();
            }
            // Resolving the full URL text against the platform URL gives the new URL that URL's
            // handler, so the call does not come back into this one.
            return new URL(platform, u.toString()).openConnection();
        }
    }
}
