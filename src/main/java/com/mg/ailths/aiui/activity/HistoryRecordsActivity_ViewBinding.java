/*
 * Binds HistoryRecordsActivity's four view fields, the SmartRefreshLayout among them, by looking
 * up each id under a source view and casting it to the field's type. unbind sets every one of them
 * back to null.
 */
package com.mg.ailths.aiui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mg.ailths.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HistoryRecordsActivity_ViewBinding implements Unbinder {
  private HistoryRecordsActivity target;

  @UiThread
  public HistoryRecordsActivity_ViewBinding(HistoryRecordsActivity target) {
    // Without a source, the lookups search the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryRecordsActivity_ViewBinding(HistoryRecordsActivity target, View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitle'", TextView.class);
    // The list field is bound from advanced_original_records_list, an id that does not match the
    // field's name.
    target.recordsList = Utils.findRequiredViewAsType(source, R.id.advanced_original_records_list, "field 'recordsList'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryRecordsActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitle = null;
    target.recordsList = null;
    target.mSmartRefreshLayout = null;
  }
}
