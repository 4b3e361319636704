package com.mg.ailths.common;

/**
 * The toast mix-in under this package's name.
 */
public interface MessageView extends com.mg.ailths.action.MessageView {
}
