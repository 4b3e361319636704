/*
 * Fills a constellation row's holder with its picture view and its name and date text views, each
 * found by id inside the row view passed in, and nulls those fields again on unbind. Each lookup
 * throws if its id is missing from the row layout or the view has another type.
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

public class ConstellationsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConstellationsAdapter.ViewHolder target;

  @UiThread
  public ConstellationsAdapter$ViewHolder_ViewBinding(ConstellationsAdapter.ViewHolder target,
      View source) {
    this.target = target;
    target.mPicIv = Utils.findRequiredViewAsType(source, R.id.m_pic_iv, "field 'mPicIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.m_name_tv, "field 'mNameTv'", TextView.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.m_date_tv, "field 'mDateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConstellationsAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mPicIv = null;
    target.mNameTv = null;
    target.mDateTv = null;
  }
}
