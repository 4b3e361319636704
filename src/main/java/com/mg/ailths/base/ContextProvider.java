package com.mg.ailths.base;

/**
 * The context mix-in under this package's name.
 */
public interface ContextProvider extends com.mg.ailths.context.ContextProvider {
}
