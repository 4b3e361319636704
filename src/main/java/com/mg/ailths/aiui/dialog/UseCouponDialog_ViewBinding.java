/*
 * Binds the coupon dialog's countdown, name and price views by id, and routes taps on the use
 * button to the dialog's onClick through a debouncing listener. unbind reverses all of this once.
 */
package com.mg.ailths.aiui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.mg.ailths.R;

public class UseCouponDialog_ViewBinding implements Unbinder {
  private UseCouponDialog target;

  private View useView;

  @UiThread
  public UseCouponDialog_ViewBinding(UseCouponDialog target) {
    // Looks the views up in the dialog's decor view, so the dialog's window must already hold its
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseCouponDialog_ViewBinding(final UseCouponDialog target, View source) {
    this.target = target;

    View view;
    target.mCouponTimeTv = Utils.findRequiredViewAsType(source, R.id.m_coupon_time_tv, "field 'mCouponTimeTv'", CountdownView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.m_name_tv, "field 'mNameTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.m_price_tv, "field 'mPriceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.m_use_iv, "method 'onClick'");
    useView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UseCouponDialog target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCouponTimeTv = null;
    target.mNameTv = null;
    target.mPriceTv = null;

    useView.setOnClickListener(null);
    useView = null;
  }
}
