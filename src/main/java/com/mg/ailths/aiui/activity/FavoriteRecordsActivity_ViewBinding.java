/*
 * Binds FavoriteRecordsActivity's three view fields by looking up each id under a source view and
 * casting it to the field's type, then sets them back to null on unbind.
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

public class FavoriteRecordsActivity_ViewBinding implements Unbinder {
  private FavoriteRecordsActivity target;

  @UiThread
  public FavoriteRecordsActivity_ViewBinding(FavoriteRecordsActivity target) {
    // With no source given, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteRecordsActivity_ViewBinding(FavoriteRecordsActivity target, View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitle'", TextView.class);
    target.recordsList = Utils.findRequiredViewAsType(source, R.id.records_list, "field 'recordsList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteRecordsActivity target = this.target;
    // unbind works once: target is cleared on the first call, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitle = null;
    target.recordsList = null;
  }
}
