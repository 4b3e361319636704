/*
 * Connects LoginActivity to its layout. The constructor looks up each required view under source,
 * stores the checkbox in mChoiceIv, and gives every clickable view a DebouncingOnClickListener
 * that forwards to onViewClicked, where the view id picks the action. unbind undoes this once: it
 * clears the activity's field and every listener, and a second call throws.
 */
package com.mg.ailths.aiui.activity.mine;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the already-unbound marker.
   */
  private LoginActivity target;

  /**
   * The view references are kept only so unbind can remove their listeners.
   */
  private View viewChoice;

  private View viewOneLogin;

  private View viewUserStatement;

  private View viewPrivacy;

  private View viewMobile;

  private View viewWx;

  private View viewQq;

  private View viewXiaomi;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Fails with this description in its message when the id is missing from the layout, so a
    // removed view fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.m_choice_iv, "field 'mChoiceIv' and method 'onViewClicked'");
    target.mChoiceIv = Utils.findRequiredViewAsType(view, R.id.m_choice_iv, "field 'mChoiceIv'", ImageView.class);
    viewChoice = view;
    // Debouncing drops a click that arrives right after another, so a double tap cannot start the
    // same login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_one_login_ll, "method 'onViewClicked'");
    viewOneLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_statement, "method 'onViewClicked'");
    viewUserStatement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "method 'onViewClicked'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mobile, "method 'onViewClicked'");
    viewMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx, "method 'onViewClicked'");
    viewWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq, "method 'onViewClicked'");
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xiaomi, "method 'onViewClicked'");
    viewXiaomi = view;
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
    LoginActivity target = this.target;
    // A second unbind hits this check because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChoiceIv = null;

    // Each listener holds target, so removing it stops the views from keeping the activity
    // reachable after unbind.
    viewChoice.setOnClickListener(null);
    viewChoice = null;
    viewOneLogin.setOnClickListener(null);
    viewOneLogin = null;
    viewUserStatement.setOnClickListener(null);
    viewUserStatement = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewMobile.setOnClickListener(null);
    viewMobile = null;
    viewWx.setOnClickListener(null);
    viewWx = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewXiaomi.setOnClickListener(null);
    viewXiaomi = null;
  }
}
