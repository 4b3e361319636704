package com.mg.ailths.base;

/**
 * Marks a screen part; it adds no members.
 */
public interface UiHelper {
}
