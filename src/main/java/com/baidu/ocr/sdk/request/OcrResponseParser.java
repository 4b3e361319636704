/*
 * Turns a JSON response string into an OcrResponse holding the log id and the raw text, or throws
 * OcrServerException when the server reported an error or the text is not JSON.
 */
package com.baidu.ocr.sdk.request;

import com.baidu.ocr.sdk.exception.OcrServerException;
import com.baidu.ocr.sdk.OcrTypes.OcrResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class OcrResponseParser implements ResponseParser<OcrResponse> {

    @Override
    public OcrResponse parse(String response) throws OcrServerException {
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("error_code")) { // 服务端错误
                OcrServerException e = new OcrServerException(json.optInt("error_code"), json.optString("error_msg"));
                e.setLogId(json.optLong("log_id"));
                throw e;
            }

            OcrResponse ocrResponse = new OcrResponse();
            // Only log_id is extracted, and optLong gives 0 when it is absent; the whole body is
            // kept as raw text.
            ocrResponse.setLogId(json.optLong("log_id"));
            ocrResponse.setRawResponse(response);
            return ocrResponse;
        } catch (JSONException e) {
            throw new OcrServerException(283505,
                    "Server illegal response " + response, e);
        }
    }
}
