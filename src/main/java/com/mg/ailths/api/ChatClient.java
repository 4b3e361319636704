/*
 * Keeps one process-wide client. Each send makes a new Stream, records it as current, and reads it
 * on the executor, so cancelStream() reaches only the newest one; older streams keep running.
 * Reading parses the reply line by line and delivers a finished event at each blank line. Each
 * stream ends with one onStreamFinished or onStreamFailed call, unless the listener itself throws.
 */
package com.mg.ailths.api;

import com.mg.ailths.AppConfig;
import com.mg.ailths.api2.AppExecutors;
import com.mg.ailths.network.bean.ParamsInfos;
import com.mg.ailths.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import streaming.call.StreamCall;

/**
 * Streams chat answers: POST {base}/chat/magic (a tool's answer) or {base}/chat/stream (a virtual lover's), JSON
 * {"base", "param"}; the reply is Server-Sent Events, read event by event on the app's executor. Each event's data
 * (a JSON text with code, message and the answer chunk) goes to the listener as it arrives; then the stream
 * finishes when the server closes it or cancelStream() stops it, or fails when it cannot be read.
 */
public class ChatClient {
    private static final ChatClient instance = new ChatClient();
    /**
     * volatile because cancelStream() runs on the caller's thread while open() replaces the value.
     */
    private volatile Stream current;

    public static ChatClient getInstance() {
        return instance;
    }

    /** The chat screen passes a callback.StreamCallback, the keyboard an api.ChatListener: both are ChatListeners. */
    public void sendMagicChat(ParamsInfos infos, NetworkCallbacks.ChatListener listener) {
        // The params object becomes the param text, and read() parses it back into an object, so
        // it must serialise to a JSON object.
        open("/chat/magic", GsonUtils.beanToJson(infos), listener);
    }

    /** messages: the JSON list of the conversation ({role, content}); system: the lover's prompt. */
    public void sendStreamNew(String messages, String system, NetworkCallbacks.ChatListener listener) {
        try {
            JSONObject param = new JSONObject();
            // messages goes as a string field holding JSON text, not as an array.
            param.put("messages", messages);
            param.put("system", system);
            open("/chat/stream", param.toString(), listener);
        } catch (JSONException e) {
            // If building the request fails, the listener is told at once on the caller's thread
            // and nothing is opened.
            listener.onStreamFailed();
        }
    }

    /** Stops the stream last opened; its listener gets no more events and finishes. */
    public void cancelStream() {
        // Read once into a local, so a concurrent open() cannot swap the stream between the check
        // and the call.
        Stream stream = current;
        if (stream != null) {
            stream.cancel();
        }
    }

    private void open(String path, String param, NetworkCallbacks.ChatListener listener) {
        Stream stream = new Stream();
        current = stream;
        // Installs the URL handler before any connection opens; later calls return at once.
        HttpClient.INSTANCE.init();
        // The stream is recorded before the read starts, so a cancel right after open() still
        // reaches it.
        AppExecutors.getExecutor().execute(() -> stream.read(path, param, listener));
    }

    /** One answer's stream: the handle the listeners get. */
    private static final class Stream implements StreamCall {
        /**
         * Both fields are volatile because cancel() runs on a different thread from read().
         */
        private volatile boolean cancelled;
        private volatile HttpURLConnection connection;

        @Override
        public void cancel() {
            // The flag is set first so read() treats the exception caused by disconnect as a
            // finish, not a failure. If the connection is not open yet, the loop stops at its
            // first check.
            cancelled = true;
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
        }

        void read(String path, String param, NetworkCallbacks.ChatListener listener) {
            try {
                JSONObject request = new JSONObject();
                request.put("base", HttpClient.base());
                request.put("param", new JSONObject(param));
                // The 60-second read timeout limits each wait between chunks, not the whole
                // answer.
                connection = HttpClient.post(new URL(AppConfig.getBaseUrl() + path), 60_000, request);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // Any status other than 200 becomes an IOException, and so a failure unless
                    // the stream was cancelled.
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                String id = null;
                String type = null;
                StringBuilder data = new StringBuilder();
                String line;
                // cancelled is checked before each line, so a cancel stops delivery at the next
                // line boundary.
                while (!cancelled && (line = reader.readLine()) != null) {
                    // A blank line ends an event: its joined data is delivered if there is any,
                    // and type is reset while id carries over to later events. Example: lines
                    // "event: delta", "data: a", "data: b" and a blank line deliver type delta
                    // with data a, a newline, then b.
                    if (line.isEmpty()) {
                        if (data.length() > 0 && !cancelled) {
                            listener.onStreamData(this, id, type, data.toString());
                        }
                        data.setLength(0);
                        type = null;
                    } else if (line.startsWith("data:")) {
                        data.append(data.length() > 0 ? "\n" : "").append(value(line));
                    } else if (line.startsWith("id:")) {
                        id = value(line);
                    } else if (line.startsWith("event:")) {
                        type = value(line);
                    }
                }
                // Data of a last event with no closing blank line is dropped. Other field lines,
                // and comment lines starting with a colon, matched no branch above and were
                // skipped.
                connection.disconnect();
                listener.onStreamFinished();
            } catch (IOException | JSONException e) {
                // A cancel makes readLine throw after the disconnect; that counts as a normal
                // finish.
                if (cancelled) {
                    listener.onStreamFinished();
                } else {
                    DebugLog.logger.i(path + ": " + e);
                    listener.onStreamFailed();
                }
            }
        }

        /** A field's value: the text after the colon, less one leading space. */
        private static String value(String line) {
            // Example: "data: abc" gives "abc", "data:abc" gives "abc", and "data:  abc" keeps one
            // leading space.
            String value = line.substring(line.indexOf(':') + 1);
            return value.startsWith(" ") ? value.substring(1) : value;
        }
    }
}
