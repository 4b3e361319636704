/*
 * Runs the OCR client against the local backend from BackendServer and against a throwaway JDK
 * HttpServer. Each request is sent with a parser and an Outcome callback. Outcome records the
 * result or error and the thread that delivered it, and await polls until one of them arrives. The
 * tests cover form, multipart and JSON bodies, a server error code, an HTTP 503 reply and a
 * refused connection.
 */
package com.baidu.ocr.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.util.Base64;

import com.baidu.ocr.sdk.OcrCallback;
import com.baidu.ocr.sdk.OcrTypes.OcrRequest;
import com.baidu.ocr.sdk.OcrTypes.OcrRequestBuilder;
import com.baidu.ocr.sdk.OcrTypes.OcrRequestParams;
import com.baidu.ocr.sdk.OcrTypes.OcrResponse;
import com.baidu.ocr.sdk.OcrTypes.OcrResult;
import com.baidu.ocr.sdk.exception.OcrClientException;
import com.baidu.ocr.sdk.exception.OcrServerException;
import com.mg.ailths.TestSupport;
import com.mg.ailths.server.BackendServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OcrClientTest {

    /** What a callback got, and on which thread. */
    static class Outcome<T> implements OcrCallback<T> {
        /**
         * Volatile because the test thread polls these while another thread writes them.
         */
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
            // Returns once either field is set; nothing is ever cleared, so an Outcome serves a
            // single request.
            TestSupport.waitFor("OCR answer", () -> result != null || error != null);
            return this;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theServerReadsTheTextOfAFormOrMultipartImage() throws Exception {
        String url = BackendServer.start() + "/ocr";
        // Native graphics mode draws real glyphs, so the server has text to read; 64 px text at
        // baseline 85 fits inside the 520 by 120 white bitmap.
        Bitmap bitmap = Bitmap.createBitmap(520, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        canvas.drawText("HELLO OCR", 20, 85, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);

        Outcome<OcrResult> form = new Outcome<>();
        // The form body carries the PNG as Base64 with no line breaks under the image key.
        OcrClient.getInstance().sendFormRequest(url, new OcrRequest(Collections.singletonMap("image", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP))),
                new OcrResultParser(), form);
        assertEquals(List.of("HELLO OCR"), form.await().result.getWords());
        // The callback ran on the main looper's thread, not on the thread that made the request.
        assertSame(Looper.getMainLooper().getThread(), form.thread);

        // The multipart request takes a File, so the same PNG bytes are first written to a temp
        // file.
        File file = File.createTempFile("crop", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            png.writeTo(out);
        }
        Outcome<OcrResult> multipart = new Outcome<>();
        OcrClient.getInstance().sendRequest(url, new OcrRequestParams(Collections.singletonMap("language_type", "CHN_ENG"),
                Collections.singletonMap("image", file)), new OcrResultParser(), multipart);
        assertEquals(List.of("HELLO OCR"), multipart.await().result.getWords());
    }

    @Test
    public void serverErrorsBadRepliesAndNetworkFailuresReachOnError() throws Exception {
        String url = BackendServer.start() + "/ocr";
        Outcome<OcrResult> json = new Outcome<>();
        OcrClient.getInstance().sendJsonRequest(url, new OcrRequestBuilder(new JSONObject().put("image", "")), new OcrResultParser(), json);
        OcrServerException noImage = (OcrServerException) json.await().error;
        // An empty image string makes the server answer with error code 216101, its message and a
        // log id, which the client turns into an OcrServerException.
        assertEquals(216101, noImage.getErrorCode());
        assertEquals("param image not exist", noImage.getMessage());
        assertTrue(noImage.getLogId() > 0);
        Outcome<OcrResult> html = new Outcome<>();
        // Argument order differs from the send methods: the callback comes first, then the URL and
        // the HTML.
        OcrClient.getInstance().uploadHtml(html, url, "<p>你好</p>");
        assertEquals(216101, html.await().error.getErrorCode());

        // Port 0 lets the OS pick a free port; the handler answers every request with 503 and a
        // four-byte body.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/ocr", exchange -> {
            exchange.sendResponseHeaders(503, 4);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write("busy".getBytes());
            }
        });
        busy.start();
        String busyUrl = "http://127.0.0.1:" + busy.getAddress().getPort() + "/ocr";
        Outcome<OcrResponse> bad = new Outcome<>();
        OcrClient.getInstance().sendFormRequest(busyUrl, new OcrRequest(Collections.singletonMap("image", "aGk=")), new OcrResponseParser(), bad);
        // An HTTP 503 with that body is reported with code 283505, still as a server exception.
        assertEquals(283505, bad.await().error.getErrorCode());
        assertTrue(bad.error instanceof OcrServerException);

        // Once stopped, the port refuses connections, so the same URL now yields 283504 with the
        // message Network error, as a plain client exception.
        busy.stop(0);
        Outcome<OcrResult> offline = new Outcome<>();
        OcrClient.getInstance().sendFormRequest(busyUrl, new OcrRequest(Collections.singletonMap("image", "aGk=")), new OcrResultParser(), offline);
        assertEquals(283504, offline.await().error.getErrorCode());
        assertEquals("Network error", offline.error.getMessage());
        assertFalse(offline.error instanceof OcrServerException);
    }
}
