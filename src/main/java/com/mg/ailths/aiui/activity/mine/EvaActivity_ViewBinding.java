/*
 * Looks up EvaActivity's five views and two clickable views under one root at construction,
 * storing them in the activity's fields, and clears them all in unbind(). unbind() may run only
 * once per binding.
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

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.mg.ailths.R;

/**
 * ButterKnife's binding for EvaActivity's @BindView fields and its @OnClick method.
 */
public class EvaActivity_ViewBinding implements Unbinder {
	/**
	 * Null after unbind(); this also serves as the sign that the bindings are gone.
	 */
	private EvaActivity target;

	private View backView;

	private View evaView;

	@UiThread
	public EvaActivity_ViewBinding(EvaActivity target) {
		// The window's decor view is used as the root, so the lookups can find any view in the
		// activity's content.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public EvaActivity_ViewBinding(final EvaActivity target, View source) {
		this.target = target;

		// Each required lookup throws, naming the field, when the id is missing or holds another
		// view type, so the layout must contain all these ids.
		target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
		target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
		target.mEvaStar = Utils.findRequiredViewAsType(source, R.id.m_eva_star, "field 'mEvaStar'", SimpleRatingBar.class);
		target.mInputEt = Utils.findRequiredViewAsType(source, R.id.m_input_et, "field 'mInputEt'", EditText.class);
		target.mLimitTv = Utils.findRequiredViewAsType(source, R.id.m_limit_tv, "field 'mLimitTv'", TextView.class);
		// One debouncing listener serves both the back icon and the submit text; onViewClicked
		// tells them apart by the view it is given.
		DebouncingOnClickListener click = new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		};
		backView = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
		backView.setOnClickListener(click);
		evaView = Utils.findRequiredView(source, R.id.m_eva_tv, "method 'onViewClicked'");
		evaView.setOnClickListener(click);
	}

	@Override
	@CallSuper
	public void unbind() {
		EvaActivity target = this.target;
		// A second unbind() fails here instead of clearing the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRootLl = null;
		target.mTitleTv = null;
		target.mEvaStar = null;
		target.mInputEt = null;
		target.mLimitTv = null;

		// Removing the listeners drops the anonymous listener's hold on the target.
		backView.setOnClickListener(null);
		backView = null;
		evaView.setOnClickListener(null);
		evaView = null;
	}
}
