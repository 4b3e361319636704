/*
 * Connects BindMobileActivity to its layout: each bound field is looked up by id under a root view
 * and written into the activity, and the four clickable views forward clicks to onViewClicked.
 * unbind reverses this by clearing the fields and listeners, and may run only once per instance.
 */
package com.mg.ailths.aiui.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;
import com.mg.baseutils.widget.GradientView;

public class BindMobileActivity_ViewBinding implements Unbinder {
	private BindMobileActivity target;

	private View codeView;
	private View skipView;
	private View backView;
	private View bindView;

	@UiThread
	public BindMobileActivity_ViewBinding(BindMobileActivity target) {
		// Without an explicit root, views are searched under the window's decor view, so the
		// activity's content must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws when the id is missing or the view has another type; the
		// quoted text names the field in that error.
		target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
		target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
		target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.m_phone_et, "field 'mPhoneEt'", EditText.class);
		target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.m_code_et, "field 'mCodeEt'", EditText.class);
		// m_code_tv and m_skip_tv are both a field and a click source, so each view is found once,
		// cast for the field, and kept for unbind.
		View codeTv = Utils.findRequiredView(source, R.id.m_code_tv, "field 'mCodeTv' and method 'onViewClicked'");
		target.mCodeTv = Utils.castView(codeTv, R.id.m_code_tv, "field 'mCodeTv'", TextView.class);
		codeView = codeTv;
		// DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on
		// the next main-thread pass.
		codeTv.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		View skipTv = Utils.findRequiredView(source, R.id.m_skip_tv, "field 'mSkipTv' and method 'onViewClicked'");
		target.mSkipTv = Utils.castView(skipTv, R.id.m_skip_tv, "field 'mSkipTv'", GradientView.class);
		skipView = skipTv;
		skipTv.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		backView = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
		backView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		bindView = Utils.findRequiredView(source, R.id.m_bind_tv, "method 'onViewClicked'");
		bindView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		BindMobileActivity target = this.target;
		// target is nulled on the first call, so a second unbind fails here instead of clearing
		// twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		 this.target = null;

		target.mRootLl = null;
		target.mTitleTv = null;
		target.mPhoneEt = null;
		target.mCodeEt = null;
		target.mCodeTv = null;
		target.mSkipTv = null;

		codeView.setOnClickListener(null);
		codeView = null;
		skipView.setOnClickListener(null);
		skipView = null;
		backView.setOnClickListener(null);
		backView = null;
		bindView.setOnClickListener(null);
		bindView = null;
	}
}
