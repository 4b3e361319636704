/*
 * Binds MainActivity's pager and tab views to its fields and routes taps on the four tab
 * containers to onViewClicked. Each tap goes through ButterKnife's DebouncingOnClickListener,
 * which drops taps arriving before the previous one has been handled. unbind undoes both steps: it
 * clears the fields and detaches the listeners.
 */
package com.mg.ailths.aiui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call fails instead of clearing the bindings twice.
   */
  private MainActivity target;

  /**
   * The four container views are kept only so unbind can detach their click listeners.
   */
  private View viewHome;

  private View viewLover;

  private View viewMine;

  private View viewLoveGuidance;

  /**
   * Uses the window's decor view as the lookup root, so it must run after the activity's content
   * view has been set.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or of the wrong type, and names the
    // field in the message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mHomeIv = Utils.findRequiredViewAsType(source, R.id.m_home_iv, "field 'mHomeIv'", ImageView.class);
    target.mHomeTv = Utils.findRequiredViewAsType(source, R.id.m_home_tv, "field 'mHomeTv'", TextView.class);
    target.mLoverIv = Utils.findRequiredViewAsType(source, R.id.m_lover_iv, "field 'mLoverIv'", ImageView.class);
    target.mLoverTv = Utils.findRequiredViewAsType(source, R.id.m_lover_tv, "field 'mLoverTv'", TextView.class);
    target.mLoveGuidanceIv = Utils.findRequiredViewAsType(source, R.id.m_love_guidance_iv, "field 'mLoveGuidanceIv'", ImageView.class);
    target.mLoveGuidanceTv = Utils.findRequiredViewAsType(source, R.id.m_love_guidance_tv, "field 'mLoveGuidanceTv'", TextView.class);
    target.mMineIv = Utils.findRequiredViewAsType(source, R.id.m_mine_iv, "field 'mMineIv'", ImageView.class);
    target.mMineTv = Utils.findRequiredViewAsType(source, R.id.m_mine_tv, "field 'mMineTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.m_home_ll, "method 'onViewClicked'");
    viewHome = view;
    // Every tab container forwards to the same onViewClicked, which tells the tabs apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_lover_ll, "method 'onViewClicked'");
    viewLover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_mine_ll, "method 'onViewClicked'");
    viewMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_love_guidance_ll, "method 'onViewClicked'");
    viewLoveGuidance = view;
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
    MainActivity target = this.target;
    // A second unbind call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mHomeIv = null;
    target.mHomeTv = null;
    target.mLoverIv = null;
    target.mLoverTv = null;
    target.mLoveGuidanceIv = null;
    target.mLoveGuidanceTv = null;
    target.mMineIv = null;
    target.mMineTv = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the activity.
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewLover.setOnClickListener(null);
    viewLover = null;
    viewMine.setOnClickListener(null);
    viewMine = null;
    viewLoveGuidance.setOnClickListener(null);
    viewLoveGuidance = null;
  }
}
