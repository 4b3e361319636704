/*
 * Connects ShowVipXieyiDialog's cancel icon, agreement text and sure button to its onViewClicked
 * method, and removes those links in unbind. Each view is looked up under the given root and must
 * exist, or the lookup throws. The one-argument constructor uses the dialog window's decor view as
 * that root, so the content view must already be set.
 */
package com.mg.ailths.aiui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class ShowVipXieyiDialog_ViewBinding implements Unbinder {
  private ShowVipXieyiDialog target;

  private View cancelView;

  private View xieyiView;

  private View sureView;

  @UiThread
  public ShowVipXieyiDialog_ViewBinding(ShowVipXieyiDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowVipXieyiDialog_ViewBinding(final ShowVipXieyiDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.m_cancle_iv, "method 'onViewClicked'");
    cancelView = view;
    // DebouncingOnClickListener ignores taps that arrive while an earlier click is still pending,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_xieyi_tv, "method 'onViewClicked'");
    xieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_sure_tv, "method 'onViewClicked'");
    sureView = view;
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
    // Can run only once; a second call throws because target is already null. Clearing the
    // listeners drops the dialog references held by the anonymous listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    xieyiView.setOnClickListener(null);
    xieyiView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
