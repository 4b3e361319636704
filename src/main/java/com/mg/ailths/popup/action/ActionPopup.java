/*
 * Binds the shared widget popup to the popup_action layout, so menus made in this package inflate
 * that view.
 */
package com.mg.ailths.popup.action;

import android.content.Context;

import com.mg.ailths.R;

/**
 * The message menu with its four items (popup_action layout).
 */
public class ActionPopup extends com.mg.ailths.widget.popup.ActionPopup {

    public ActionPopup(Context context) {
        super(context, R.layout.popup_action);
    }
}
