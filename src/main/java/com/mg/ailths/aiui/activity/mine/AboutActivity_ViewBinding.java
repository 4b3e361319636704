/*
 * Connects AboutActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each view by id, stores five of them in the activity's fields, and attaches
 * a debouncing listener to eleven views that all forward to onViewClicked, which then switches on
 * the view id. Each clickable view is also kept in its own field so unbind can detach the
 * listeners and clear the activity's references, after which the binding can't be used again.
 */
package com.mg.ailths.aiui.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private AboutActivity target;

    /**
     * Held only so unbind can remove the listener from the same view it was attached to.
     */
    private View shareSdkView;

    private View privacyView;

    private View versionView;

    private View contactView;

    private View backView;

    private View icpView;

    private View userStatementView;

    private View evaView;

    private View publicityView;

    private View logoView;

    private View personalView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // Searches the whole window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent or the view has another type; the quoted text names the field
        // in that error message.
        target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
        target.mVersionNumTv = Utils.findRequiredViewAsType(source, R.id.m_version_num_tv, "field 'mVersionNumTv'", TextView.class);
        // One lookup serves both the field and the click listener; the cast afterwards checks the
        // type only for the field.
        view = Utils.findRequiredView(source, R.id.m_version_ll, "field 'mVersionLl' and method 'onViewClicked'");
        target.mVersionLl = Utils.castView(view, R.id.m_version_ll, "field 'mVersionLl'", LinearLayout.class);
        versionView = view;
        // The debouncing listener drops a click that arrives before it has re-enabled itself after
        // the previous one, so clicks delivered together reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_publicity_ll, "field 'mPublicityLl' and method 'onViewClicked'");
        target.mPublicityLl = Utils.castView(view, R.id.m_publicity_ll, "field 'mPublicityLl'", LinearLayout.class);
        publicityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views bound only for clicks set no activity field; the local reference kept here exists
        // just for unbind.
        view = Utils.findRequiredView(source, R.id.logo, "method 'onViewClicked'");
        logoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_contact_ll, "method 'onViewClicked'");
        contactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_eva_ll, "method 'onViewClicked'");
        evaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_privacy_ll, "method 'onViewClicked'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_user_statement_ll, "method 'onViewClicked'");
        userStatementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_share_sdk_ll, "method 'onViewClicked'");
        shareSdkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.icp_tv, "method 'onViewClicked'");
        icpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_personal_ll, "method 'onViewClicked'");
        personalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // Calling unbind a second time throws here instead of failing later on already-cleared
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these are cleared, any code in the activity that touches these fields sees null.
        target.mRootLl = null;
        target.mTitleTv = null;
        target.mVersionNumTv = null;
        target.mVersionLl = null;
        target.mPublicityLl = null;

        // Removing each listener drops the anonymous listener that holds the activity, and the
        // view reference is then cleared too.
        versionView.setOnClickListener(null);
        versionView = null;
        publicityView.setOnClickListener(null);
        publicityView = null;
        logoView.setOnClickListener(null);
        logoView = null;
        backView.setOnClickListener(null);
        backView = null;
        contactView.setOnClickListener(null);
        contactView = null;
        evaView.setOnClickListener(null);
        evaView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        userStatementView.setOnClickListener(null);
        userStatementView = null;
        shareSdkView.setOnClickListener(null);
        shareSdkView = null;
        icpView.setOnClickListener(null);
        icpView = null;
        personalView.setOnClickListener(null);
        personalView = null;
    }
}
