/*
 * Wraps Dialog in a fluent builder whose setters act on the dialog at once and return the builder
 * typed as B, so subclasses keep their own type while chaining. setContentView must come before
 * findViewById or setOnClickListener, which search the inflated view. Window settings may come in
 * any order, and show() returns the dialog so the caller can dismiss it later.
 */
package com.mg.ailths.aiui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mg.ailths.R;
import com.mg.ailths.utils.Utils;

/**
 * A dialog built from a layout: the builder inflates the layout at once, so its views can be
 * looked up and wired before show().
 */
public class ConfirmDialog2 extends android.app.Dialog {

    public ConfirmDialog2(Context context) {
        // DialogStyle is applied to every instance, including those made by the builder.
        super(context, R.style.DialogStyle);
    }

    public interface ClickListener<V extends View> {
        void onClick(ConfirmDialog2 dialog, V view);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {
        private final ConfirmDialog2 dialog;
        private View contentView;

        public Builder(Context context) {
            dialog = new ConfirmDialog2(context);
        }

        public B setContentView(int layoutId) {
            // A throwaway FrameLayout gives the inflated root its layout params without attaching
            // it, so the dialog can take the view.
            contentView = LayoutInflater.from(getContext()).inflate(layoutId, new FrameLayout(getContext()), false);
            dialog.setContentView(contentView);
            return (B) this;
        }

        /**
         * This and setLayout are two more names for setContentView; all three do the same thing.
         */
        public B setLayoutRes(int layoutId) {
            return setContentView(layoutId);
        }

        public B setLayout(int layoutId) {
            return setContentView(layoutId);
        }

        public B setGravity(int gravity) {
            dialog.getWindow().setGravity(gravity);
            return (B) this;
        }

        /**
         * Width in percent of the screen width.
         */
        public B setWidth(int percent) {
            // Integer math that multiplies before dividing: at a width of 1080 and 80 percent, the
            // dialog is 864 wide, and its height follows the content.
            dialog.getWindow().setLayout(Utils.getScreenW(getContext()) * percent / 100, WindowManager.LayoutParams.WRAP_CONTENT);
            return (B) this;
        }

        public B setAnimStyle(int style) {
            dialog.getWindow().setWindowAnimations(style);
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
            return (B) this;
        }

        public <V extends View> B setOnClickListener(int id, ClickListener<V> listener) {
            // The view is cast to V unchecked, so a wrong V fails only when the click runs.
            findViewById(id).setOnClickListener(v -> listener.onClick(dialog, (V) v));
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            // Before setContentView, contentView is null and this call throws.
            return contentView.findViewById(id);
        }

        public Context getContext() {
            // The dialog's context, themed by DialogStyle, is also the one used for inflation.
            return dialog.getContext();
        }

        public ConfirmDialog2 show() {
            dialog.show();
            return dialog;
        }

        public void dismiss() {
            dialog.dismiss();
        }
    }
}
