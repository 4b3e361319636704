package com.baidu.ocr.sdk.request;

import com.baidu.ocr.sdk.exception.OcrServerException;

/**
 * 把服务端应答解析成结果
 */
public interface ResponseParser<T> {
    T parse(String response) throws OcrServerException;
}
