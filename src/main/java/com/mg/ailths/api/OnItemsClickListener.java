/*
 * Re-exports the library's item-click listener, through NetworkCallbacks, in this package.
 */
package com.mg.ailths.api;

public interface OnItemsClickListener extends NetworkCallbacks.OnItemsClickListener {
}
