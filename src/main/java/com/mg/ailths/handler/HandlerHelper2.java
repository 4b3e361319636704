package com.mg.ailths.handler;

/**
 * The handler bodies under this package's name.
 */
public class HandlerHelper2 extends com.mg.ailths.action.HandlerHelper2 {
}
