/*
 * A PopupWindow inflated from a menu layout that sizes to its content, takes focus and closes on
 * outside touches. Click handlers are attached by view id through the static
 * setOnViewClickListener, which hands the listener the popup itself so it can dismiss it. The
 * gravity set beforehand is applied when showAtAnchor drops the popup under the anchor.
 */
package com.mg.ailths.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The long-press menu of a message (copy, delete, delete all, collect). The builders of
 * widget.popup.builder, popup.action and popup.core make it.
 */
public class ActionPopup extends PopupWindow {
    /**
     * The drop-down gravity passed to showAsDropDown; it stays 0 until setGravity is called.
     */
    private int gravity;

    public ActionPopup(Context context, int layoutRes) {
        // With a null parent, the root's layout params are ignored, so the window size comes from
        // the WRAP_CONTENT arguments. The final true makes the popup focusable.
        super(LayoutInflater.from(context).inflate(layoutRes, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        // A non-null background lets outside touches close the popup, and a transparent one keeps
        // the menu layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Calls the listener with popup when the menu item with that id is clicked.
     */
    public static <P extends ActionPopup> void setOnViewClickListener(P popup, int id, OnViewClickListener<P> listener) {
        // The id must exist in the layout; otherwise findViewById returns null and this line
        // throws NullPointerException.
        popup.getContentView().findViewById(id).setOnClickListener(v -> listener.onClick(popup, v));
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Shows the menu below the anchor.
     */
    public void showAtAnchor(View anchor) {
        showAsDropDown(anchor, 0, 0, gravity);
    }

    public interface OnViewClickListener<P extends ActionPopup> {
        void onClick(P popup, View view);
    }
}
