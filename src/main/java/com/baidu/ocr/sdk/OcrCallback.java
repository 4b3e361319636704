package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OcrClientException;

/**
 * 识别结果回调
 */
public interface OcrCallback<T> {
    void onResult(T result);

    /**
     * @param error 客户端错误，或服务端错误 OcrServerException
     */
    void onError(OcrClientException error);
}
