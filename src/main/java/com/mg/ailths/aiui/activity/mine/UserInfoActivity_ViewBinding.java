/*
 * Connects the views of the user-info layout to UserInfoActivity's fields and routes clicks on
 * four of them to its single onViewClicked handler, then undoes all of it in unbind. The
 * two-argument constructor looks the views up under a given root view, and the one-argument form
 * uses the activity window's decor view as that root. Each clickable view is also kept in a
 * private field here, because unbind must reach the back and save buttons, which have no activity
 * field, to remove their listeners.
 */
package com.mg.ailths.aiui.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; null here means the bindings are already
   * released, so a second unbind throws.
   */
  private UserInfoActivity target;

  private View rightTvView;

  private View phoneEtView;

  private View backIvView;

  private View saveTvView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.m_right_tv, "field 'mRightTv' and method 'onViewClicked'");
    target.mRightTv = Utils.castView(view, R.id.m_right_tv, "field 'mRightTv'", TextView.class);
    rightTvView = view;
    // The debouncing listener ignores a click that follows another one before the next frame, so a
    // double tap reaches onViewClicked once. Each listener passes the clicked view on, letting the
    // activity tell the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mUserNameEt = Utils.findRequiredViewAsType(source, R.id.m_username_et, "field 'mUserNameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.m_phone_et, "field 'mPhoneEt' and method 'onViewClicked'");
    target.mPhoneEt = Utils.castView(view, R.id.m_phone_et, "field 'mPhoneEt'", EditText.class);
    phoneEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mWxTv = Utils.findRequiredViewAsType(source, R.id.m_wx_tv, "field 'mWxTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_save_tv, "method 'onViewClicked'");
    saveTvView = view;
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
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTitleTv = null;
    target.mRightTv = null;
    target.mUserNameEt = null;
    target.mPhoneEt = null;
    target.mWxTv = null;

    rightTvView.setOnClickListener(null);
    rightTvView = null;
    phoneEtView.setOnClickListener(null);
    phoneEtView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    saveTvView.setOnClickListener(null);
    saveTvView = null;
  }
}
