/*
 * Listener told the position of a clicked item.
 */
package com.fenvero.common.toast;

public interface OnItemsClickListener {
    void onItemsClick(int position);
}
