package com.mg.baseutils.ui;

/**
 * 同 com.mg.baseutils.util.ToastUtils
 */
public class ToastUtils extends com.mg.baseutils.util.ToastUtils {
}
