/*
 * Connects ConstellationActivity to its layout. It fills three fields: the root LinearLayout, the
 * MagicIndicator and the ViewPager. No click listeners are attached, so unbind only nulls those
 * fields. The one-argument constructor searches the window's decor view.
 */
package com.mg.ailths.aiui.activity.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mg.ailths.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ConstellationActivity_ViewBinding implements Unbinder {
  private ConstellationActivity target;

  @UiThread
  public ConstellationActivity_ViewBinding(ConstellationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is not declared final here because no listener closure captures it.
   */
  @UiThread
  public ConstellationActivity_ViewBinding(ConstellationActivity target, View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mConstellationTypeMagic = Utils.findRequiredViewAsType(source, R.id.m_constellation_type_magic, "field 'mConstellationTypeMagic'", MagicIndicator.class);
    target.mConstellationViewPager = Utils.findRequiredViewAsType(source, R.id.m_constellation_view_pager, "field 'mConstellationViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConstellationActivity target = this.target;
    // unbind can run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mConstellationTypeMagic = null;
    target.mConstellationViewPager = null;
  }
}
