package com.mg.ailths.ValidationState;

/**
 * The toast mix-in under this package's name.
 */
public interface MessageView extends com.mg.ailths.action.MessageView {
}
