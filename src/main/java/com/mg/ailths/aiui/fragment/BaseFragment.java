/*
 * Sets up the status and navigation bars through ImmersionBar, runs one lazily created progress
 * dialog, and fulfils the MessageView, ContextProvider and HandlerHelper interfaces by passing
 * each call, with the fragment itself, to static helpers. The isDestroyed flag is set in onDestroy
 * and read only by restartLoading.
 */
package com.mg.ailths.aiui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.mg.ailths.action.AdapterActionsHelper;
import com.mg.ailths.context.ContextHelper;
import com.mg.ailths.context.ContextProvider;
import com.mg.ailths.action.HandlerHelper;
import com.mg.ailths.action.HandlerHelper2;
import com.mg.ailths.action.MessageView;
import com.mg.ailths.aiui.dialog.ProgressDialogHelper;

public class BaseFragment extends Fragment implements MessageView, ContextProvider, HandlerHelper {
    /**
     * Set to true once onDestroy has run and never cleared afterwards, so restartLoading stops
     * showing the dialog once the fragment is destroyed.
     */
    boolean isDestroyed;
    /**
     * Despite the name, this routes to applyImmersionBarCustom, which offsets the view with
     * titleBarMarginTop, and it always enables keyboard handling.
     */
    protected void applyImmersionBarWithPadding(View view, boolean isDarkView) {
        applyImmersionBarCustom(view, isDarkView, true);
    }

    /**
     * Uses titleBar for the view and always enables keyboard handling in SOFT_INPUT_ADJUST_RESIZE
     * mode. The one flag sets both dark status bar text and dark navigation icons.
     */
    protected void applyImmersionBar(View view, boolean isDarkView) {
        com.gyf.immersionbar.ImmersionBar.with(this)
                .titleBar(view)
                .statusBarDarkFont(isDarkView)
                .navigationBarDarkIcon(isDarkView)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
    }

    /**
     * The third flag reaches only keyboardEnable; it does not touch the view's own
     * fitsSystemWindows attribute.
     */
    protected void applyImmersionBarCustom(View view, boolean isDarkView, boolean fitsSystemWindows) {
        com.gyf.immersionbar.ImmersionBar.with(this)
                .titleBarMarginTop(view)
                .statusBarDarkFont(isDarkView)
                .navigationBarDarkIcon(isDarkView)
                .keyboardEnable(fitsSystemWindows)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
    }

    /**
     * The one-argument forms default to dark text and icons.
     */
    protected void applyImmersionBarWithPadding(View view) {
        applyImmersionBarWithPadding(view, true);
    }

    protected void applyImmersionBar(View view) {
        applyImmersionBar(view, true);
    }
    /**
     * Null until the first showLoading call creates it, then reused; hideLoading and
     * restartLoading check for null.
     */
    protected ProgressDialogHelper loadDialog;

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    public void showLoading(final String message) {
        // Posted to the UI thread because the dialog is built and shown there, so callers may
        // invoke this from a background callback.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first call's message is used; later calls restart the existing dialog
                // without changing its text.
                if (loadDialog == null) {
                    // The cancel and confirm callbacks are empty, so the dialog's buttons trigger
                    // nothing here.
                    loadDialog = new ProgressDialogHelper(getActivity(), message, new ProgressDialogHelper.ProgressCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {

                        }
                    });
                }

                loadDialog.startLoading();
            }
        });
    }

    public void hideLoading() {
        if (loadDialog != null) {
            loadDialog.stopLoading();
        }
    }

    public void restartLoading() {
        // Does nothing unless showLoading ran earlier and onDestroy has not yet been called.
        if (loadDialog != null && !isDestroyed) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadDialog.startLoading();
                }
            });
        }
    }
    /**
     * The remaining overrides hold no logic of their own: each passes this fragment and its
     * arguments to AdapterActionsHelper, ContextHelper or HandlerHelper2 and returns the helper's
     * result unchanged.
     */
    @Override
    public void showToast(CharSequence text) {
        AdapterActionsHelper.showToast(this, text);
    }

    @Override
    public void showToastRes(int id) {
        AdapterActionsHelper.showToastRes(this, id);
    }

    @Override
    public void postDelayedMessage(Object msgRes, long delay) {
        AdapterActionsHelper.postDelayedMessage(this, msgRes, delay);
    }

    @Override
    public void removeMessages(Object msgRes) {
        AdapterActionsHelper.removeMessages(this, msgRes);
    }

    @Override
    public Object getSystemService(Class serviceCls) {
        return ContextHelper.getSystemService(this, serviceCls);
    }

    @Override
    public Drawable getDrawable(int id) {
        return ContextHelper.getDrawable(this, id);
    }

    @Override
    public int getColor(int id) {
        return ContextHelper.getColor(this, id);
    }

    @Override
    public Handler getHandler() {
        return HandlerHelper2.getHandler(this);
    }

    @Override
    public boolean postToMainThreadDelayed(Runnable runnable, long delayMillis) {
        return HandlerHelper2.postToMainThreadDelayed(this, runnable, delayMillis);
    }

    @Override
    public boolean postDelayedRunnable(Runnable runnable, long delayMillis) {
        return HandlerHelper2.postDelayedRunnable(this, runnable, delayMillis);
    }

    @Override
    public boolean postOnMainThread(Runnable runnable) {
        return HandlerHelper2.postOnMainThread(this, runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        HandlerHelper2.postToMainThread(this, runnable);
    }

    @Override
    public void dismissInputMethod() {
        HandlerHelper2.dismissInputMethod(this);
    }
}
