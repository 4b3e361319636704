/*
 * Parameterless callback, invoked through execute with no result.
 */
package com.fenvero.common.toast;

/**
 * 无参回调
 */
public interface Action {
    void execute();
}
