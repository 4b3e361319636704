package com.mg.ailths.contract;

/**
 * The toast mix-in under this package's name.
 */
public interface MessageView extends com.mg.ailths.action.MessageView {
}
