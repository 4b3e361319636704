package com.baidu.ocr.sdk.exception;

/**
 * 客户端错误（网络、应答不合法），带错误码
 */
public class OcrClientException extends Exception {
    private final int errorCode;

    public OcrClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public OcrClientException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
