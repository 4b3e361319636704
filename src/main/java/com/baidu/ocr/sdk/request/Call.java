package com.baidu.ocr.sdk.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 一次请求，在后台线程执行；HTTP 错误码的应答体也交给 onResponse（服务端用它返回 error_code）
 */
public class Call {
    private final HttpClient.HttpRequest request;

    Call(HttpClient.HttpRequest request) {
        this.request = request;
    }

    public void enqueue(HttpClient.ResponseCallback callback) {
        new Thread(() -> {
            String response;
            try {
                response = execute();
            } catch (IOException e) {
                callback.onFailure(e);
                return;
            }
            callback.onResponse(response);
        }, "ocr-request").start();
    }

    private String execute() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            conn.setConnectTimeout(OcrClient.getConfig().getConnectTimeout());
            conn.setReadTimeout(OcrClient.getConfig().getReadTimeout());
            conn.setRequestMethod(request.method);
            for (Map.Entry<String, String> e : request.headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            if ("POST".equals(request.method)) {
                conn.setDoOutput(true);
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(request.body.body);
                }
            }
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = is.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
