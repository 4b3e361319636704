/*
 * Configures a message-menu popup step by step and shows it at an anchor view. Each setter returns
 * the builder so the calls can chain, and showAt returns the popup so the caller can keep it.
 */
package com.mg.ailths.popup.action;

import android.content.Context;
import android.view.View;

import com.mg.ailths.widget.popup.ActionPopup.OnViewClickListener;

/**
 * Holds the builder of the message menu.
 */
public class MessageMenu {

    public static class ActionPopupBuilder {
        private final ActionPopup popup;

        public ActionPopupBuilder(Context context) {
            popup = new ActionPopup(context);
        }

        public ActionPopupBuilder setAnimationStyle(int style) {
            popup.setAnimationStyle(style);
            return this;
        }

        public ActionPopupBuilder setOnViewClickListener(int id, OnViewClickListener<ActionPopup> listener) {
            // Passes this builder's popup, together with the view id, to the widget's static
            // setter.
            ActionPopup.setOnViewClickListener(popup, id, listener);
            return this;
        }

        public ActionPopupBuilder setGravity(int gravity) {
            popup.setGravity(gravity);
            return this;
        }

        public ActionPopup showAt(View anchor) {
            popup.showAtAnchor(anchor);
            return popup;
        }
    }
}
