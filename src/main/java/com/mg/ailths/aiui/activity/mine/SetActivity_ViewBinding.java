/*
 * Binds the settings screen's views into SetActivity's fields and sends five different clicks to
 * the activity's single onViewClicked, which tells them apart by view id. unbind undoes both the
 * field assignments and the click listeners, and may run only once.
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
import com.mg.baseutils.widget.GradientView;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  /**
   * The clickable views are kept here, apart from the target's fields, so that unbind can detach
   * listeners even from views that have no field (back, reset, clear).
   */
  private View outLoginView;
  private View unregisterView;
  private View backView;
  private View resetView;
  private View clearView;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // The lookup root is the window's decor view, so the activity's content view must already be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    SetActivity target = this.target;
    // Binding is single-use: a second unbind finds target already null and throws instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
    target.mOutLoginTv = null;
    target.mUnregisterLl = null;

    // Listeners are removed before the references are dropped, because the anonymous listeners
    // capture target and would otherwise keep the activity reachable from the views.
    outLoginView.setOnClickListener(null);
    outLoginView = null;
    unregisterView.setOnClickListener(null);
    unregisterView = null;
    backView.setOnClickListener(null);
    backView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or is of another type.
    // The quoted description is used only in that error message.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    // The view is looked up once, then used both for the cast field and for the listener, so the
    // field and the click source are always the same view.
    view = Utils.findRequiredView(source, R.id.m_out_login_tv, "field 'mOutLoginTv' and method 'onViewClicked'");
    target.mOutLoginTv = Utils.castView(view, R.id.m_out_login_tv, "field 'mOutLoginTv'", GradientView.class);
    outLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_unregister_ll, "field 'mUnregisterLl' and method 'onViewClicked'");
    target.mUnregisterLl = Utils.castView(view, R.id.m_unregister_ll, "field 'mUnregisterLl'", LinearLayout.class);
    unregisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back, reset and clear only get a click listener; the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_reset_ll, "method 'onViewClicked'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_clear_ll, "method 'onViewClicked'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
