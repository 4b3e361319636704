/*
 * Connects HistoryActivity to its layout: the constructor looks up three views into the activity's
 * fields and routes back-button clicks to onViewClicked, and unbind later clears those fields and
 * the listener so the views are no longer held.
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

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  private View backView;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mHistoryLv = Utils.findRequiredViewAsType(source, R.id.m_history_lv, "field 'mHistoryLv'", ListView.class);
    // Kept in a field only so that unbind can remove its click listener.
    backView = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    // The debouncing listener drops clicks that arrive right after one it has already handled.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
    target.mHistoryLv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
