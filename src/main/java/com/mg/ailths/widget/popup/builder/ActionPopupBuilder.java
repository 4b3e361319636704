/*
 * Wraps one ActionPopup created in the constructor. Each setter applies to it at once and returns
 * the builder for chaining. showAtAnchor shows the popup and returns it so the caller can dismiss
 * it later.
 */
package com.mg.ailths.widget.popup.builder;

import android.content.Context;
import android.view.View;

import com.mg.ailths.widget.popup.ActionPopup;

/**
 * Builds an ActionPopup from a menu layout.
 */
public class ActionPopupBuilder {
    private final ActionPopup popup;

    public ActionPopupBuilder(Context context, int layoutRes) {
        // The popup exists from construction, so the setters may run in any order before it is
        // shown.
        popup = new ActionPopup(context, layoutRes);
    }

    public ActionPopupBuilder setAnimationStyle(int style) {
        popup.setAnimationStyle(style);
        return this;
    }

    public ActionPopupBuilder setOnViewClickListener(int id, ActionPopup.OnViewClickListener<ActionPopup> listener) {
        ActionPopup.setOnViewClickListener(popup, id, listener);
        return this;
    }

    public ActionPopupBuilder setGravity(int gravity) {
        popup.setGravity(gravity);
        return this;
    }

    public ActionPopup showAtAnchor(View anchor) {
        popup.showAtAnchor(anchor);
        return popup;
    }
}
