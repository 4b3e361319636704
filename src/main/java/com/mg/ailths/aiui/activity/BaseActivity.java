/*
 * Template for the app's screens. onCreate sets the layout, binds views with ButterKnife, applies
 * the status bar and wires the back arrow before the subclass's initView runs, so by then the
 * views and click bindings exist. The loading dialog is created lazily and is shown or hidden on
 * the main thread.
 */
package com.mg.ailths.aiui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.mg.ailths.R;
import com.mg.ailths.action.HandlerHelper;
import com.mg.ailths.action.MessageView;
import com.mg.ailths.aiui.dialog.ProgressDialogHelper;
import com.mg.ailths.utils.Utils;

import butterknife.ButterKnife;

/**
 * Base for the screens: sets the layout of getLayoutId(), binds the views and calls initView().
 * Toasts and main-thread posts come from MessageView and HandlerHelper.
 */
public abstract class BaseActivity extends AppCompatActivity implements MessageView, HandlerHelper {
    /**
     * Null until the first showLoading call.
     */
    protected ProgressDialogHelper loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.bind, which looks up views in this layout.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        applyImmersionBarDefault();
        if (shouldShowTitle()) {
            // Runs after binding, so a back arrow already wired through ButterKnife keeps its own
            // listener.
            initBackButton();
        }
        // Called last, so subclasses can use bound views and the title bar here.
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * Whether the layout has the title bar (m_back_iv, m_title_tv).
     */
    protected boolean shouldShowTitle() {
        return true;
    }

    /**
     * The title bar's back arrow closes the screen, unless the screen's binding handles it.
     */
    protected void initBackButton() {
        View back = findViewById(R.id.m_back_iv);
        if (back != null && !back.hasOnClickListeners()) {
            // Plain finish, so no result is set for the caller.
            back.setOnClickListener(v -> finish());
        }
    }

    protected void setTitleText(String title) {
        TextView titleView = findViewById(R.id.m_title_tv);
        // Requires the layout to contain m_title_tv; if findViewById returns null, this throws.
        titleView.setText(title);
    }

    /**
     * The status bar of every screen: dark icons on the light theme. A screen with its own title
     * bar moves it below with applyImmersionBarForView.
     */
    protected void applyImmersionBarDefault() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    protected void applyImmersionBarForView(View view) {
        Utils.setStatusBar(this, view);
    }

    /**
     * Shows the loading dialog; it is made once, with the first message.
     */
    public void showLoading(String message) {
        // Activity's runOnUiThread: it runs at once when already on the main thread, otherwise it
        // posts.
        runOnUiThread(() -> {
            if (loadDialog == null) {
                // Made once and then reused, so messages passed in later calls are not shown. Both
                // callbacks do nothing.
                loadDialog = new ProgressDialogHelper(this, message, new ProgressDialogHelper.ProgressCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
            loadDialog.startLoading();
        });
    }

    public void hideLoading() {
        runOnUiThread(() -> {
            // Does nothing if loading was never shown.
            if (loadDialog != null) {
                loadDialog.stopLoading();
            }
        });
    }
}
