package com.baidu.ocr.sdk.tool;

/**
 * 字节转小写十六进制
 */
public class HexUtil {

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
