package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.OcrTypes.OcrResult;

/**
 * 保存最近一次识别结果和它的 log_id
 */
public class OcrManager {
    private static final OcrManager instance = new OcrManager();
    private OcrResult lastResult;
    private long logId;

    public static OcrManager getInstance(Context context) {
        return instance;
    }

    public void saveResult(OcrResult result) {
        lastResult = result;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }
}
