package com.mg.ailths.api;

/**
 * Gives NetworkCallbacks.ErrorHandler a top-level name in this package, adding nothing.
 */
public interface ErrorHandler extends NetworkCallbacks.ErrorHandler {
}
