package com.mg.ailths.action;

/**
 * The handler bodies under another name.
 */
public class HandlerHelpers extends HandlerHelper2 {
}
