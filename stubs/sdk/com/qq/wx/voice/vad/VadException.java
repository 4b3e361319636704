package com.qq.wx.voice.vad;

/**
 * Stand-in for the WeChat voice VAD's exception (native library, not served).
 */
public class VadException extends Exception {
    public VadException(String message) {
        super(message);
    }
}
