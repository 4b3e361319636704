/*
 * Runs text recognition on an image file. It reads the file, encodes it as Base64 and sends it to
 * the OCR client as the "image" form field. The callback always gets a JSON string, whether the
 * service answered or the request failed.
 */
package com.mg.ailths.camera;

import android.content.Context;
import android.util.Base64;

import com.baidu.ocr.sdk.OcrCallback;
import com.baidu.ocr.sdk.OcrTypes.OcrRequest;
import com.baidu.ocr.sdk.OcrTypes.OcrResult;
import com.baidu.ocr.sdk.exception.OcrClientException;
import com.baidu.ocr.sdk.request.OcrClient;
import com.baidu.ocr.sdk.request.OcrResultParser;
import com.mg.ailths.AppConfig;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

/**
 * Text recognition of a picture through the OCR client ({base}/ocr). The callback gets the
 * service's JSON: words_result[].words, or error_code and error_msg.
 */
public class CameraHelper {

    public interface ResultCallback {
        void onResult(String json);
    }

    public static void recognize(Context context, String imagePath, ResultCallback callback) {
        String image;
        try {
            // The whole file is read into memory, and NO_WRAP keeps the Base64 text on one line.
            image = Base64.encodeToString(Files.readAllBytes(new File(imagePath).toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            // A read failure answers at once on the calling thread with code -1, and no request is
            // sent.
            callback.onResult(error(-1, e.getMessage()));
            return;
        }
        OcrClient.getInstance().sendFormRequest(AppConfig.getBaseUrl() + "/ocr", new OcrRequest(Collections.singletonMap("image", image)),
                new OcrResultParser(), new OcrCallback<OcrResult>() {
                    @Override
                    public void onResult(OcrResult result) {
                        callback.onResult(result.getRawResponse());
                    }

                    @Override
                    public void onError(OcrClientException error) {
                        callback.onResult(error(error.getErrorCode(), error.getMessage()));
                    }
                });
    }

    private static String error(int code, String message) {
        // quote escapes the message; for example, error(-1, "no file") gives
        // {"error_code":-1,"error_msg":"no file"}.
        return "{\"error_code\":" + code + ",\"error_msg\":" + JSONObject.quote(message) + "}";
    }
}
