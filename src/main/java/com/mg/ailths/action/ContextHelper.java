package com.mg.ailths.action;

/**
 * The context bodies under this package's name.
 */
public class ContextHelper extends com.mg.ailths.context.ContextHelper {
}
