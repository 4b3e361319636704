/*
 * Binds ContactActivity's root, title and phone views by id and sends back-button clicks to
 * onViewClicked; unbind clears those fields and the listener and fails if it is called again.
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

public class ContactActivity_ViewBinding implements Unbinder {
	private ContactActivity target;

	private View backView;

	@UiThread
	public ContactActivity_ViewBinding(ContactActivity target) {
		// Uses the window's decor view as the search root.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ContactActivity_ViewBinding(final ContactActivity target, View source) {
		this.target = target;

		target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
		target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.m_phone_tv, "field 'mPhoneTv'", TextView.class);
		target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
		// The back view has no field in the activity, so it is kept here only so unbind can detach
		// its listener.
		backView = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
		backView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		ContactActivity target = this.target;
		// Guards against a second unbind, since target is set to null on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		 this.target = null;

		target.mRootLl = null;
		target.mPhoneTv = null;
		target.mTitleTv = null;

		backView.setOnClickListener(null);
		backView = null;
	}
}
