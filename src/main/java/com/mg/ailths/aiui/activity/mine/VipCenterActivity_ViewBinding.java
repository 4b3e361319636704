/*
 * Wires the VIP center layout to VipCenterActivity: seven display-only views are looked up and
 * stored in the activity. The pay button, the agreement check image, the agreement text and the
 * back button also get click listeners that all forward to the activity's onViewClicked. Each
 * lookup requires the view to exist with the expected type, so a layout missing any of these ids
 * fails while the binding is constructed rather than later. unbind reverses both steps and may run
 * only once per binding.
 */
package com.mg.ailths.aiui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;
import com.mg.baseutils.widget.GradientView;
import com.mg.baseutils.widget.GridViewForScrollView;

public class VipCenterActivity_ViewBinding implements Unbinder {
  private VipCenterActivity target;

  /**
   * Clickable views are held here as plain View references so unbind can detach their listeners
   * after the activity fields are nulled.
   */
  private View payGvView;

  private View choiceIvView;

  private View xieyiTvView;

  private View backIvView;

  @UiThread
  public VipCenterActivity_ViewBinding(VipCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipCenterActivity_ViewBinding(final VipCenterActivity target, View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mEquityGv = Utils.findRequiredViewAsType(source, R.id.m_equity_gv, "field 'mEquityGv'", GridViewForScrollView.class);
    target.mVipGv = Utils.findRequiredViewAsType(source, R.id.m_vip_gv, "field 'mVipGv'", GridViewForScrollView.class);
    target.mCouponLl = Utils.findRequiredViewAsType(source, R.id.m_get_coupon_ll, "field 'mCouponLl'", LinearLayout.class);
    target.mCouponPriceTv = Utils.findRequiredViewAsType(source, R.id.m_coupon_price_tv, "field 'mCouponPriceTv'", TextView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.m_tip_tv, "field 'mTipTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pay_gv, "field 'payGv' and method 'onViewClicked'");
    target.payGv = Utils.castView(view, R.id.pay_gv, "field 'payGv'", GradientView.class);
    payGvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view with id m_agree_iv is exposed to the activity as mChoiceIv; the description string
    // names that field so a missing-view error points at it.
    view = Utils.findRequiredView(source, R.id.m_agree_iv, "field 'mChoiceIv' and method 'onViewClicked'");
    target.mChoiceIv = Utils.castView(view, R.id.m_agree_iv, "field 'mChoiceIv'", ImageView.class);
    choiceIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.membership_agreement_tv, "field 'mXieyiTv' and method 'onViewClicked'");
    target.mXieyiTv = Utils.castView(view, R.id.membership_agreement_tv, "field 'mXieyiTv'", TextView.class);
    xieyiTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button has no activity field; backIvView is the only reference kept, and unbind
    // uses it to drop the listener.
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCenterActivity target = this.target;
    // Stops a second unbind before it reaches the view fields that the first call already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
    target.mEquityGv = null;
    target.mVipGv = null;
    target.mCouponLl = null;
    target.mCouponPriceTv = null;
    target.mTipTv = null;
    target.payGv = null;
    target.mChoiceIv = null;
    target.mXieyiTv = null;

    // Listeners are removed from the views themselves, since each anonymous listener holds the
    // activity and a view that outlives the binding would keep it reachable.
    payGvView.setOnClickListener(null);
    payGvView = null;
    choiceIvView.setOnClickListener(null);
    choiceIvView = null;
    xieyiTvView.setOnClickListener(null);
    xieyiTvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
