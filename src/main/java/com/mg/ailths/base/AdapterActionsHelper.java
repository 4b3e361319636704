package com.mg.ailths.base;

/**
 * The toast bodies under this package's name.
 */
public class AdapterActionsHelper extends com.mg.ailths.action.AdapterActionsHelper {
}
