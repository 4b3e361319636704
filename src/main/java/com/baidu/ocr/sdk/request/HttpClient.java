package com.baidu.ocr.sdk.request;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 发送识别请求的 HTTP 客户端（超时取 OcrClient.getConfig()）
 */
public class HttpClient {

    public Call execute(HttpRequest request) {
        return new Call(request);
    }

    /**
     * 请求体：文本（setContent）或字节（setBody），以及它的请求头
     */
    public static class RequestBody {
        byte[] body = new byte[0];
        final Map<String, String> headers = new HashMap<>();

        public void setContent(String content) {
            body = content.getBytes(StandardCharsets.UTF_8);
        }

        public void setBody(byte[] body) {
            this.body = body;
        }

        public void setHeaders(Map<String, String> headers) {
            this.headers.putAll(headers);
        }
    }

    public static class HttpRequest {
        final String url;
        final RequestBody body;
        final Map<String, String> headers = new HashMap<>();
        String method = "GET";

        public HttpRequest(String url, RequestBody body) {
            this.url = url;
            this.body = body;
            headers.putAll(body.headers);
        }

        public void addHeader(String name, String value) {
            headers.put(name, value);
        }

        public void setPost() {
            method = "POST";
        }
    }

    public interface ResponseCallback {
        void onFailure(Throwable t);

        void onResponse(String response);
    }
}
