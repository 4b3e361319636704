package com.fenvero.common.util;

/**
 * 生成 AES 密钥用的摘要（32 位十六进制）
 */
public final class DigestUtils {

    public static String digest(String text) {
        return HashUtils.md5(text);
    }
}
