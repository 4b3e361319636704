/*
 * Binds LoveTalkActivity's root layout, chat list and down arrow by id and sends clicks on both
 * arrows to onViewClicked through debouncing listeners; unbind clears all of these in one pass and
 * refuses a second call.
 */
package com.mg.ailths.aiui.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;
import com.mg.ailths.widget.SlideRecyclerView;

public class LoveTalkActivity_ViewBinding implements Unbinder {
  private LoveTalkActivity target;

  private View downView;

  private View upView;

  @UiThread
  public LoveTalkActivity_ViewBinding(LoveTalkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoveTalkActivity_ViewBinding(final LoveTalkActivity target, View source) {
    this.target = target;

    View view;
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mLoveTalkSv = Utils.findRequiredViewAsType(source, R.id.m_love_talk_sv, "field 'mLoveTalkSv'", SlideRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.m_love_talk_down_iv, "field 'mLoveTalkDownIv' and method 'onViewClicked'");
    target.mLoveTalkDownIv = Utils.castView(view, R.id.m_love_talk_down_iv, "field 'mLoveTalkDownIv'", ImageView.class);
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The up arrow has no field in the activity, so it is looked up only to attach the click
    // listener and is stored in upView for unbind.
    view = Utils.findRequiredView(source, R.id.m_love_talk_up_iv, "method 'onViewClicked'");
    upView = view;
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
    LoveTalkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind hit the exception above.
    this.target = null;

    target.mRootLl = null;
    target.mLoveTalkSv = null;
    target.mLoveTalkDownIv = null;

    // Removing the listeners drops their captured reference to the activity once unbound.
    downView.setOnClickListener(null);
    downView = null;
    upView.setOnClickListener(null);
    upView = null;
  }
}
