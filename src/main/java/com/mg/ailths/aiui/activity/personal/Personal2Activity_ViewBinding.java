/*
 * Connects Personal2Activity's bound fields and its back-arrow handler to views found under a
 * source view, and releases them again in unbind. The single-argument constructor uses the
 * activity window's decor view as that source. unbind nulls the fields and removes the click
 * listener, and it may be called only once.
 */
package com.mg.ailths.aiui.activity.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class Personal2Activity_ViewBinding implements Unbinder {
  private Personal2Activity target;

  private View backView;

  @UiThread
  public Personal2Activity_ViewBinding(Personal2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Personal2Activity_ViewBinding(final Personal2Activity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or has a different view type, so the layout must
    // contain all four views.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mPersonalLv = Utils.findRequiredViewAsType(source, R.id.m_personal_lv, "field 'mPersonalLv'", ListView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.m_name_tv, "field 'mNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps on the
    // back arrow reach onViewClicked once.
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
    Personal2Activity target = this.target;
    // target also serves as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
    target.mPersonalLv = null;
    target.mNameTv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
