/*
 * Connects LoveKeyboardActivity's annotated fields and click handler to its layout through
 * ButterKnife. The constructor looks up each view by id, assigns it to the activity and wires both
 * buttons to onViewClicked through debouncing listeners. unbind reverses this once, clearing
 * fields and listeners.
 */
package com.mg.ailths.aiui.activity.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class LoveKeyboardActivity_ViewBinding implements Unbinder {
  private LoveKeyboardActivity target;

  private View btnGoSettingsView;

  private View btnSelectKeyboardView;

  @UiThread
  public LoveKeyboardActivity_ViewBinding(LoveKeyboardActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoveKeyboardActivity_ViewBinding(final LoveKeyboardActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing or has the wrong view type, so a layout
    // mismatch fails at bind time instead of leaving a null field.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.btnBox = Utils.findRequiredViewAsType(source, R.id.btn_box, "field 'btnBox'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_go_settings, "field 'mBtnGoSettings' and method 'onViewClicked'");
    target.mBtnGoSettings = Utils.castView(view, R.id.btn_go_settings, "field 'mBtnGoSettings'", TextView.class);
    // Kept in this object so unbind can remove the listener after the activity's own reference is
    // cleared.
    btnGoSettingsView = view;
    // Debouncing collapses rapid repeated taps so one quick double tap does not run onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_keyboard, "field 'mBtnSelectKeyboard' and method 'onViewClicked'");
    target.mBtnSelectKeyboard = Utils.castView(view, R.id.btn_select_keyboard, "field 'mBtnSelectKeyboard'", TextView.class);
    btnSelectKeyboardView = view;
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
    LoveKeyboardActivity target = this.target;
    // A second unbind throws, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.btnBox = null;
    target.mBtnGoSettings = null;
    target.mBtnSelectKeyboard = null;

    btnGoSettingsView.setOnClickListener(null);
    btnGoSettingsView = null;
    btnSelectKeyboardView.setOnClickListener(null);
    btnSelectKeyboardView = null;
  }
}
