/*
 * Uses the same popup_action binding as the action package's ActionPopup, but nests the builder
 * inside. Its setters chain, and showAsDropDown shows the popup at the anchor and returns it.
 */
package com.mg.ailths.popup.core;

import android.content.Context;
import android.view.View;

import com.mg.ailths.R;

/**
 * The message menu with its four items (popup_action layout) and its builder.
 */
public class ActionPopup extends com.mg.ailths.widget.popup.ActionPopup {

    public ActionPopup(Context context) {
        super(context, R.layout.popup_action);
    }

    public static class Builder {
        private final ActionPopup popup;

        public Builder(Context context) {
            popup = new ActionPopup(context);
        }

        public Builder setAnimStyle(int style) {
            popup.setAnimationStyle(style);
            return this;
        }

        public Builder setOnClickListener(int id, OnViewClickListener<ActionPopup> listener) {
            // Calls the inherited static setOnViewClickListener and passes it this builder's
            // popup.
            setOnViewClickListener(popup, id, listener);
            return this;
        }

        public Builder setGravity(int gravity) {
            popup.setGravity(gravity);
            return this;
        }

        /**
         * Despite its name, this calls showAtAnchor, the same call that the other builder's showAt
         * makes.
         */
        public ActionPopup showAsDropDown(View anchor) {
            popup.showAtAnchor(anchor);
            return popup;
        }
    }
}
