/*
 * Thin static wrappers over TextUtils.isEmpty, where a null string and "" both count as empty.
 */
package com.fenvero.common.util;

import android.text.TextUtils;

/**
 * 字符串判空
 */
public final class TextChecker {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}
