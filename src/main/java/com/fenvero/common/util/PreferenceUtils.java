package com.fenvero.common.util;

import com.mg.ailths.utils.SPUtils;

/**
 * SDK 的本地存储：与应用的 SPUtils 同一份 get/put
 */
public class PreferenceUtils extends SPUtils {
}
