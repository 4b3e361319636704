package com.mg.ailths.contract;

/**
 * The main-thread handler mix-in under this package's name.
 */
public interface HandlerHelper extends com.mg.ailths.action.HandlerHelper {
}
