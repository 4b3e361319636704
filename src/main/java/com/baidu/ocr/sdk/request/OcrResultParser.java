package com.baidu.ocr.sdk.request;

import com.baidu.ocr.sdk.OcrTypes.OcrResponse;
import com.baidu.ocr.sdk.OcrTypes.OcrResult;
import com.baidu.ocr.sdk.exception.OcrServerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文字识别应答：错误和 log_id 由 OcrResponseParser 处理，再取 words_result[].words
 */
public class OcrResultParser implements ResponseParser<OcrResult> {

    @Override
    public OcrResult parse(String response) throws OcrServerException {
        OcrResponse checked = new OcrResponseParser().parse(response);
        OcrResult result = new OcrResult();
        result.setLogId(checked.getLogId());
        result.setRawResponse(response);
        try {
            JSONArray list = new JSONObject(response).optJSONArray("words_result");
            for (int i = 0; list != null && i < list.length(); i++) {
                result.getWords().add(list.getJSONObject(i).getString("words"));
            }
        } catch (JSONException e) {
            throw new OcrServerException(283505, "Server illegal response " + response, e);
        }
        return result;
    }
}
