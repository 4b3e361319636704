/*
 * Fills the name TextView and picture ImageView of a ToolsAdapter.ViewHolder from an option row by
 * id, and empties them again in unbind.
 */
package com.mg.ailths.aiui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class ToolsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ToolsAdapter.ViewHolder target;

  @UiThread
  public ToolsAdapter$ViewHolder_ViewBinding(ToolsAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a wrong view type raises an error that names the field.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.m_name_tv, "field 'mNameTv'", TextView.class);
    target.mPicIv = Utils.findRequiredViewAsType(source, R.id.m_pic_iv, "field 'mPicIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsAdapter.ViewHolder target = this.target;
    // Only the first unbind succeeds. After that target is null and this check throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mPicIv = null;
  }
}
