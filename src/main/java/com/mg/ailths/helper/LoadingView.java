package com.mg.ailths.helper;

/**
 * The loading and keyboard mix-in under this package's name.
 */
public interface LoadingView extends com.mg.ailths.view.LoadingView {
}
