package com.baidu.ocr.sdk.exception;

/**
 * 服务端返回的错误（error_code / error_msg），带请求的 log_id
 */
public class OcrServerException extends OcrClientException {
    private long logId;

    public OcrServerException(int errorCode, String message) {
        super(errorCode, message);
    }

    public OcrServerException(int errorCode, String message, Throwable cause) {
        super(errorCode, message, cause);
    }

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }
}
