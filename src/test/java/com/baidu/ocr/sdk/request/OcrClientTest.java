package com.baidu.ocr.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.baidu.ocr.sdk.OcrCallback;
import com.baidu.ocr.sdk.OcrTypes.OcrRequest;
import com.baidu.ocr.sdk.OcrTypes.OcrRequestBuilder;
import com.baidu.ocr.sdk.OcrTypes.OcrRequestParams;
import com.baidu.ocr.sdk.OcrTypes.OcrResponse;
import com.baidu.ocr.sdk.OcrTypes.OcrResult;
import com.baidu.ocr.sdk.exception.OcrClientException;
import com.baidu.ocr.sdk.exception.OcrServerException;
import com.mg.ailths.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OcrClientTest {
    private static final String WORDS = "{\"log_id\":7,\"words_result_num\":2,\"words_result\":[{\"words\":\"你好\"},{\"words\":\"世界\"}]}";
    private HttpServer server;
    private String url;
    private volatile String reply;
    private volatile String received;

    /** What a callback got, and on which thread. */
    static class Outcome<T> implements OcrCallback<T> {
        volatile T result;
        volatile OcrClientException error;
        volatile Thread thread;

        public void onResult(T result) {
            thread = Thread.currentThread();
            this.result = result;
        }

        public void onError(OcrClientException error) {
            thread = Thread.currentThread();
            this.error = error;
        }

        Outcome<T> await() {
            TestSupport.waitFor("OCR answer", () -> result != null || error != null);
            return this;
        }
    }

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ocr", exchange -> {
            received = exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ocr";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void formRequestDeliversTheWordsOnTheMainThread() {
        reply = WORDS;
        Outcome<OcrResult> outcome = new Outcome<>();
        OcrClient.getInstance().sendFormRequest(url, new OcrRequest(Collections.singletonMap("image", "aGk=")), new OcrResultParser(), outcome);
        OcrResult result = outcome.await().result;
        assertEquals(Arrays.asList("你好", "世界"), result.getWords());
        assertEquals(7, result.getLogId());
        assertSame(Looper.getMainLooper().getThread(), outcome.thread);
        assertEquals("application/x-www-form-urlencoded\nimage=aGk%3D", received);

        Outcome<OcrResult> html = new Outcome<>();
        OcrClient.getInstance().uploadHtml(html, url, "<p>你好</p>");
        assertEquals(2, html.await().result.getWords().size());
        assertEquals("text/html\n<p>你好</p>", received);
    }

    @Test
    public void serverErrorsBadRepliesAndNetworkFailuresReachOnError() throws Exception {
        reply = "{\"error_code\":216201,\"error_msg\":\"image format error\",\"log_id\":9}";
        Outcome<OcrResult> json = new Outcome<>();
        OcrClient.getInstance().sendJsonRequest(url, new OcrRequestBuilder(new JSONObject().put("image", "aGk=")), new OcrResultParser(), json);
        OcrServerException serverError = (OcrServerException) json.await().error;
        assertEquals(216201, serverError.getErrorCode());
        assertEquals("image format error", serverError.getMessage());
        assertEquals(9, serverError.getLogId());
        assertEquals("application/json\n{\"image\":\"aGk=\"}", received);

        reply = "busy";
        File image = File.createTempFile("crop", ".jpg");
        Files.write(image.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
        Outcome<OcrResponse> multipart = new Outcome<>();
        OcrClient.getInstance().sendRequest(url, new OcrRequestParams(Collections.singletonMap("language_type", "CHN_ENG"),
                Collections.singletonMap("image", image)), new OcrResponseParser(), multipart);
        assertEquals(283505, multipart.await().error.getErrorCode());
        assertTrue(multipart.error instanceof OcrServerException);
        List<String> lines = Arrays.asList(received.split("\r?\n"));
        assertTrue(lines.get(0).startsWith("multipart/form-data; boundary="));
        assertTrue(lines.contains("CHN_ENG") && lines.contains("JPEGDATA"));

        server.stop(0);
        Outcome<OcrResult> offline = new Outcome<>();
        OcrClient.getInstance().sendFormRequest(url, new OcrRequest(Collections.singletonMap("image", "aGk=")), new OcrResultParser(), offline);
        assertEquals(283504, offline.await().error.getErrorCode());
        assertEquals("Network error", offline.error.getMessage());
        assertFalse(offline.error instanceof OcrServerException);
    }
}
