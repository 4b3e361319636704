package com.mg.ailths.api;

/**
 * Gives the nested NetworkCallbacks.ApiCallback a top-level name in this package, adding nothing.
 */
public interface ApiCallback extends NetworkCallbacks.ApiCallback {
}
