/*
 * Sends OCR HTTP POST requests through HttpClient and hands parsed results or errors to an
 * OcrCallback. Each send method builds a RequestBody from its parameter object, wraps it in an
 * HttpRequest, enqueues the Call and runs a ResponseParser in the response callback. sendRequest,
 * sendJsonRequest and sendFormRequest post both results and errors to a main-looper Handler.
 * uploadHtml calls the callback directly and also stores the result in OcrManager. One lazily
 * created instance holds the Handler, while a static RequestConfig holds connect and read timeouts
 * shared by all callers.
 */
package com.baidu.ocr.sdk.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.ocr.sdk.exception.OcrClientException;
import com.baidu.ocr.sdk.exception.OcrServerException;
import com.baidu.ocr.sdk.OcrCallback;
import com.baidu.ocr.sdk.OcrManager;
import com.baidu.ocr.sdk.OcrTypes.OcrRequest;
import com.baidu.ocr.sdk.OcrTypes.OcrRequestBuilder;
import com.baidu.ocr.sdk.OcrTypes.OcrRequestParams;
import com.baidu.ocr.sdk.OcrTypes.OcrResult;

public class OcrClient {

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * client, with its Handler set, to other threads.
     */
    private static volatile OcrClient instance = null;
    /**
     * setConfig replaces the whole object, so a RequestConfig fetched earlier through getConfig
     * stops being the one that getConfig returns.
     */
    private static RequestConfig config = new RequestConfig();
    /**
     * Main-looper Handler through which the three generic send methods deliver both results and
     * errors; it is null after detachHandler until attachHandler runs again.
     */
    private Handler handler;

    private OcrClient() {
        attachHandler();
    }

    public static void setConfig(RequestConfig config) {
        OcrClient.config = config;
    }

    /**
     * The unsynchronized check skips the lock once the client exists; the second check inside the
     * lock stops two threads that both saw null from each building a client.
     */
    public static OcrClient getInstance() {
        if (instance == null) {
            synchronized (OcrClient.class) {
                if (instance == null) {
                    instance = new OcrClient();
                }
            }
        }
        return instance;
    }


    public static RequestConfig getConfig() {
        return config;
    }

    /**
     * Mutable holder of the connect and read timeouts; both default to 10000, and the setters take
     * any int without checking it.
     */
    public static class RequestConfig {
        private int connectTimeout = 10000;

        private int readTimeout = 10000;

        public void setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public void setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
        }

        public int getReadTimeout() {
            return readTimeout;
        }
    }

    /**
     * Posts text as a text/html body to url and parses the reply with OcrResultParser. Unlike the
     * other send methods it calls callback straight from the response callback rather than through
     * handler, so it does not depend on attachHandler.
     */
    public void uploadHtml(final OcrCallback<OcrResult> callback, String url, String text) {
        final ResponseParser<OcrResult> parser = new OcrResultParser();
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestBody requestBody = new HttpClient.RequestBody();
        requestBody.setContent(text);
        HttpClient.HttpRequest r = new HttpClient.HttpRequest(url, requestBody);
        r.addHeader("Content-Type", "text/html");
        r.setPost();
        Call call = httpClient.execute(r);

        call.enqueue(new HttpClient.ResponseCallback() {

            @Override
            public void onFailure(Throwable t) {
                // Transport failures become an OcrClientException with code 283504, with the
                // throwable kept as its cause.
                notifyErrorWithCause(callback, 283504, "Network error", t);
            }

            @Override
            public void onResponse(String response) {
                // A null or empty body skips parsing and goes to the else branch, reported as code
                // 283505 with the response appended to the message.
                if (response != null && !TextUtils.isEmpty(response)) {
                    try {
                        OcrResult result = parser.parse(response);
                        if (result != null) {
                            // The result is saved in the OcrManager singleton and its log id
                            // recorded before the caller is told, so both are in place when
                            // onResult runs.
                            OcrManager.getInstance(null).saveResult(result);
                            OcrManager.getInstance(null).setLogId(result.getLogId());
                            callback.onResult(result);
                        } else {
                            notifyError(callback, 283505, "Server illegal response " + response);
                        }
                    } catch (OcrClientException e) {
                        callback.onError(e);
                    } catch (Exception e) {
                        notifyErrorWithCause(callback, 283505, "Server illegal response " + response, e);
                    }
                } else {
                    notifyError(callback, 283505, "Server illegal response " + response);
                }
            }
        });
    }

    /**
     * Both helpers build an OcrClientException and call onError on the current thread; switching
     * threads is left to their callers.
     */
    private static void notifyError(OcrCallback callback, int code, String message) {
        callback.onError(new OcrClientException(code, message));
    }

    private static void notifyErrorWithCause(OcrCallback callback, int code, String message, Throwable cause) {
        callback.onError(new OcrClientException(code, message, cause));
    }

    /**
     * Body comes from params.buildBody(params) plus the params' headers. A parsed value or an
     * OcrServerException is posted to handler so callback runs on the main thread; other
     * exceptions thrown by the parser are not caught here.
     */
    public <T> void sendRequest(String url, final OcrRequestParams params, final ResponseParser<T> responseParser, final OcrCallback<T> callback) {
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestBody requestBody = new HttpClient.RequestBody();
        requestBody.setBody(params.buildBody(params));
        requestBody.setHeaders(params.getHeaders());
        HttpClient.HttpRequest r = new HttpClient.HttpRequest(url, requestBody);
        r.setPost();
        Call call = httpClient.execute(r);
        call.enqueue(new HttpClient.ResponseCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    // Parsing runs on the thread that delivers the response, and only the finished
                    // value crosses to the main thread.
                    final T result = responseParser.parse(response);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });

                } catch (OcrServerException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });

                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The 283504 error is built inside the posted Runnable, so it is both created and
                // delivered on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyErrorWithCause(callback, 283504, "Network error", t);
                    }
                });

            }
        });
    }

    /**
     * Same flow as sendRequest, but the body comes ready-made from OcrRequestBuilder.getBody
     * rather than being built from the params.
     */
    public <T> void sendJsonRequest(String url, final OcrRequestBuilder params, final ResponseParser<T> responseParser, final OcrCallback<T> callback) {
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestBody requestBody = new HttpClient.RequestBody();
        requestBody.setBody(params.getBody());
        requestBody.setHeaders(params.getHeaders());
        HttpClient.HttpRequest r = new HttpClient.HttpRequest(url, requestBody);
        r.setPost();
        Call call = httpClient.execute(r);
        call.enqueue(new HttpClient.ResponseCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    final T result = responseParser.parse(response);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });

                } catch (OcrServerException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });


                }
            }

            @Override
            public void onFailure(Throwable t) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyErrorWithCause(callback, 283504, "Network error", t);
                    }
                });

            }
        });
    }


    /**
     * Binds to the main Looper, so posted callbacks run on the UI thread whichever thread calls
     * this; the constructor calls it once.
     */
    public void attachHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * After this, the send methods that post through handler have no Handler until attachHandler
     * is called again.
     */
    public void detachHandler() {
        handler = null;
    }

    /**
     * Same flow as sendRequest, with the body built by params.buildFormBody(params).
     */
    public <T> void sendFormRequest(String url, OcrRequest params, final ResponseParser<T> responseParser, final OcrCallback<T> callback) {
        HttpClient httpClient = new HttpClient();
        HttpClient.RequestBody requestBody = new HttpClient.RequestBody();
        requestBody.setBody(params.buildFormBody(params));
        requestBody.setHeaders(params.getHeaders());
        HttpClient.HttpRequest r = new HttpClient.HttpRequest(url, requestBody);
        r.setPost();
        Call call = httpClient.execute(r);
        call.enqueue(new HttpClient.ResponseCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    final T result = responseParser.parse(response);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });

                } catch (OcrServerException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });

                }
            }

            @Override
            public void onFailure(Throwable t) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyErrorWithCause(callback, 283504, "Network error", t);

                    }
                });

            }
        });
    }
}
