/*
 * Returns the MD5 digest of text, as computed by HashUtils.
 */
package com.mg.baseutils.hash;

import com.fenvero.common.util.HashUtils;

/**
 * 上报用的设备标识摘要（MD5）
 */
public class HashUtil {

    public static String hash(String text) {
        return HashUtils.md5(text);
    }
}
