/*
 * Fills a PermissionAdapter row holder with its title and tip text views, looked up under the
 * row's inflated view. The root must be passed in explicitly, since the holder is not an activity
 * with a window.
 */
package com.mg.ailths.aiui.activity.permission;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class PermissionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PermissionAdapter.ViewHolder target;

  @UiThread
  public PermissionAdapter$ViewHolder_ViewBinding(PermissionAdapter.ViewHolder target,
                                                  View source) {
    this.target = target;

    target.mPermissionTv = Utils.findRequiredViewAsType(source, R.id.m_permission_tv, "field 'mPermissionTv'", TextView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.m_tip_tv, "field 'mTipTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionAdapter.ViewHolder target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPermissionTv = null;
    target.mTipTv = null;
  }
}
