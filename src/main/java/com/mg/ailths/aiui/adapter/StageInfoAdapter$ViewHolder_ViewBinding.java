/*
 * Binds the single name TextView of a StageInfoAdapter.ViewHolder by id when ButterKnife.bind runs
 * in the holder's constructor, and clears it on unbind.
 */
package com.mg.ailths.aiui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class StageInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StageInfoAdapter.ViewHolder target;

  @UiThread
  public StageInfoAdapter$ViewHolder_ViewBinding(StageInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row lacks m_name_tv or that view is not a TextView.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.m_name_tv, "field 'mNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StageInfoAdapter.ViewHolder target = this.target;
    // unbind may run only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
  }
}
