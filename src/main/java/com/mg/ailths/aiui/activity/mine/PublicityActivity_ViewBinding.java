/*
 * Binds PublicityActivity's root layout and title fields and routes back-button clicks to its
 * onViewClicked, then releases both on unbind. The activity has no field for the back view, so
 * this class keeps it for unbind to clear its listener. A second unbind throws because target is
 * already null.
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

public class PublicityActivity_ViewBinding implements Unbinder {
  private PublicityActivity target;

  private View backIvView;

  @UiThread
  public PublicityActivity_ViewBinding(PublicityActivity target) {
    // Starting from the decor view searches the activity's whole window for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicityActivity_ViewBinding(final PublicityActivity target, View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    backIvView = view;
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
    PublicityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
