/*
 * Connects CropActivity to its layout. Three views are looked up by id and stored in the
 * activity's fields. Five more get a debounced click listener that forwards to onViewClicked.
 * Those five are held only here, so unbind can remove their listeners; unbind also nulls the
 * activity's fields and throws if called a second time.
 */
package com.mg.ailths.aiui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;

import me.pqpo.smartcropperlib.view.CropImageView;

public class CropActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private CropActivity target;

  /**
   * These clickable views have no field in the activity, so this object holds the only references
   * needed to detach their listeners.
   */
  private View viewBackIv;

  private View viewResetLl;

  private View viewLeftRotateLl;

  private View viewRightRotateLl;

  private View viewConfirmIv;

  @UiThread
  public CropActivity_ViewBinding(CropActivity target) {
    // Looks up every id in the window's decor view; a missing required id makes binding fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropActivity_ViewBinding(final CropActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mCropIv = Utils.findRequiredViewAsType(source, R.id.m_crop_iv, "field 'mCropIv'", CropImageView.class);
    // Bound for its click only, so the lookup description names just the method.
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    viewBackIv = view;
    // All five clicks reach the single onViewClicked, which branches on v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_reset_ll, "method 'onViewClicked'");
    viewResetLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_left_rotate_ll, "method 'onViewClicked'");
    viewLeftRotateLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_right_rotate_ll, "method 'onViewClicked'");
    viewRightRotateLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_confirm_iv, "method 'onViewClicked'");
    viewConfirmIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CropActivity target = this.target;
    // Clearing target first means any later unbind throws instead of working on references that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mRootLl = null;
    target.mCropIv = null;

    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
    viewResetLl.setOnClickListener(null);
    viewResetLl = null;
    viewLeftRotateLl.setOnClickListener(null);
    viewLeftRotateLl = null;
    viewRightRotateLl.setOnClickListener(null);
    viewRightRotateLl = null;
    viewConfirmIv.setOnClickListener(null);
    viewConfirmIv = null;
  }
}
