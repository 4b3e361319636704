/*
 * Fills a hot-item row holder with its image view and its name text view, both found by id in the
 * row view, and clears both on unbind. A missing id or a wrong type throws at lookup with the
 * field named, and a second unbind throws.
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

public class HotsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HotsAdapter.ViewHolder target;

  @UiThread
  public HotsAdapter$ViewHolder_ViewBinding(HotsAdapter.ViewHolder target, View source) {
    this.target = target;
    target.mPicIv = Utils.findRequiredViewAsType(source, R.id.m_pic_iv, "field 'mPicIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.m_name_tv, "field 'mNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mPicIv = null;
    target.mNameTv = null;
  }
}
