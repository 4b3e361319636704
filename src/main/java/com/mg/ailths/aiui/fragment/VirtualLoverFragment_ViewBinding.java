/*
 * Binds VirtualLoverFragment's fields to views in its layout and sends clicks on the exclusive
 * lover panel to onViewClicked. unbind clears those fields and that listener, and it may run only
 * once.
 */
package com.mg.ailths.aiui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class VirtualLoverFragment_ViewBinding implements Unbinder {
  private VirtualLoverFragment target;

  private View exclusiveLoverView;

  /**
   * Each lookup throws, naming the quoted field, if its id is missing or the view has another
   * class, so the layout must contain all six views.
   */
  @UiThread
  public VirtualLoverFragment_ViewBinding(VirtualLoverFragment target, View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mVirtualLoverRv = Utils.findRequiredViewAsType(source, R.id.m_virtual_lover_rv, "field 'mVirtualLoverRv'", RecyclerView.class);
    View view;
    // This view is both a field and a click source, so it is kept in exclusiveLoverView for unbind
    // to detach.
    view = Utils.findRequiredView(source, R.id.m_exclusive_lover_ll, "field 'mExclusiveLoverLl' and method 'onViewClicked'");
    target.mExclusiveLoverLl = Utils.castView(view, R.id.m_exclusive_lover_ll, "field 'mExclusiveLoverLl'", LinearLayout.class);
    exclusiveLoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mExclusiveLoverIv = Utils.findRequiredViewAsType(source, R.id.m_exclusive_lover_iv, "field 'mExclusiveLoverIv'", ImageView.class);
    target.mExclusiveLoverTv = Utils.findRequiredViewAsType(source, R.id.m_exclusive_lover_tv, "field 'mExclusiveLoverTv'", TextView.class);
    target.loveVirtualLoverSl = Utils.findRequiredViewAsType(source, R.id.love_virtual_lover_sl, "field 'loveVirtualLoverSl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VirtualLoverFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mVirtualLoverRv = null;
    target.mExclusiveLoverLl = null;
    target.mExclusiveLoverIv = null;
    target.mExclusiveLoverTv = null;
    target.loveVirtualLoverSl = null;

    exclusiveLoverView.setOnClickListener(null);
    exclusiveLoverView = null;
  }
}
