/*
 * Assigns LoveGuidanceFragment's three view fields from the inflated layout and clears them on
 * unbind. It attaches no listeners; the fragment wires its own refresh and item clicks in code.
 */
package com.mg.ailths.aiui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mg.ailths.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class LoveGuidanceFragment_ViewBinding implements Unbinder {
  private LoveGuidanceFragment target;

  @UiThread
  public LoveGuidanceFragment_ViewBinding(LoveGuidanceFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mLoverRv = Utils.findRequiredViewAsType(source, R.id.m_lover_rv, "field 'mLoverRv'", RecyclerView.class);
    target.loveGuidanceRefreshLayout = Utils.findRequiredViewAsType(source, R.id.love_guidance_refresh_layout, "field 'loveGuidanceRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoveGuidanceFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mLoverRv = null;
    target.loveGuidanceRefreshLayout = null;
  }
}
