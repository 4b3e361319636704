/*
 * Connects CallActivity to its layout: it finds the root LinearLayout for mRootLl and puts a
 * debounced click listener on the back icon that forwards to onViewClicked. unbind undoes both.
 * The one-argument constructor searches the window's decor view.
 */
package com.mg.ailths.aiui.activity.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class CallActivity_ViewBinding implements Unbinder {
  private CallActivity target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View backView;

  @UiThread
  public CallActivity_ViewBinding(CallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallActivity_ViewBinding(final CallActivity target, View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    backView = view;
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
    CallActivity target = this.target;
    // unbind works once: target is cleared right after this check, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;

    // Removing the listener drops the anonymous class's hold on the activity through the captured
    // target.
    backView.setOnClickListener(null);
    backView = null;
  }
}
