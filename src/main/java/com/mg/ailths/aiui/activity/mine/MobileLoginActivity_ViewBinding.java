/*
 * Wires the views of MobileLoginActivity's layout to its fields and click handler, and undoes that
 * wiring on unbind. The constructor looks up each view by id in the given root and stores four of
 * them in the activity's fields. It attaches a debouncing click listener to nine of them, and all
 * nine forward to the single target.onViewClicked. Each clickable view is also kept in a field of
 * this class so unbind can detach its listener. unbind may be called only once; after it, the
 * activity's bound fields are null.
 */
package com.mg.ailths.aiui.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class MobileLoginActivity_ViewBinding implements Unbinder {

    /**
     * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
     */
    private MobileLoginActivity target;

    /**
     * Views that carry listeners, kept only so unbind can clear them. The activity itself holds no
     * field for most of them.
     */
    private View codeTvView;
    private View choiceIvView;
    private View loginTvView;
    private View statementView;
    private View privacyView;
    private View oneLoginView;
    private View wxView;
    private View qqView;
    private View xiaomiView;

    @UiThread
    public MobileLoginActivity_ViewBinding(MobileLoginActivity target) {
        // Starting from the decor view searches the whole window, so ids anywhere in the content
        // or the window frame are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MobileLoginActivity_ViewBinding(final MobileLoginActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view is not an EditText. The
        // quoted text names the field in that error.
        target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.m_phone_et, "field 'mPhoneEt'", EditText.class);
        target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.m_code_et, "field 'mCodeEt'", EditText.class);
        // This view is both the mCodeTv field and a click source. It is fetched once, cast for the
        // field, and then given a listener.
        View view = Utils.findRequiredView(source, R.id.m_code_tv, "field 'mCodeTv' and method 'onViewClicked'");
        target.mCodeTv = Utils.castView(view, R.id.m_code_tv, "field 'mCodeTv'", TextView.class);
        codeTvView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the first one has
        // been handled. Every listener here forwards to the same onViewClicked, which must tell
        // views apart by the View argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_choice_iv, "field 'mChoiceIv' and method 'onViewClicked'");
        target.mChoiceIv = Utils.castView(view, R.id.m_choice_iv, "field 'mChoiceIv'", ImageView.class);
        choiceIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on, views are bound only for clicks; the activity keeps no field for them.
        view = Utils.findRequiredView(source, R.id.m_login_tv, "method 'onViewClicked'");
        loginTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_statement, "method 'onViewClicked'");
        statementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy, "method 'onViewClicked'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_one_login_ll, "method 'onViewClicked'");
        oneLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wx, "method 'onViewClicked'");
        wxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qq, "method 'onViewClicked'");
        qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.xiaomi, "method 'onViewClicked'");
        xiaomiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MobileLoginActivity target = this.target;
        // Guards against a second call. Because target is nulled below, it is first captured in a
        // local.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneEt = null;
        target.mCodeEt = null;
        target.mCodeTv = null;
        target.mChoiceIv = null;

        // Each anonymous listener holds the activity, so leaving the listeners attached would keep
        // it reachable through the views.
        codeTvView.setOnClickListener(null);
        codeTvView = null;
        choiceIvView.setOnClickListener(null);
        choiceIvView = null;
        loginTvView.setOnClickListener(null);
        loginTvView = null;
        statementView.setOnClickListener(null);
        statementView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        oneLoginView.setOnClickListener(null);
        oneLoginView = null;
        wxView.setOnClickListener(null);
        wxView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        xiaomiView.setOnClickListener(null);
        xiaomiView = null;
    }
}
