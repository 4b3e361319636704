/*
 * Binds the call fragment's views to its fields and sends clicks on five of them to the fragment's
 * onViewClicked, implementing Butterknife's Unbinder. The constructor looks up each view under the
 * given root and keeps the clickable views in private fields. A lookup fails with an exception
 * naming the field when a view is missing or has the wrong type. unbind later nulls the fragment's
 * fields and detaches those click listeners, and it may run only once.
 */
package com.mg.ailths.aiui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;
import com.mg.ailths.widget.SlideRecyclerView;

public class CallFragment_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and unbind clears it. A null value means unbind has already run.
   */
  private CallFragment target;

  private View sendView;

  private View switchView;

  private View switch2View;

  private View stopAnswerView;

  private View callView;

  @UiThread
  public CallFragment_ViewBinding(final CallFragment fragment, View source) {
    this.target = fragment;

    View view;
    // findRequiredViewAsType throws IllegalStateException quoting this description when the id is
    // absent from source or the view has another type.
    fragment.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'mNestedScrollView'", NestedScrollView.class);
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SlideRecyclerView.class);
    fragment.mInputEt = Utils.findRequiredViewAsType(source, R.id.m_input_et, "field 'mInputEt'", EditText.class);
    // Views that also take clicks are found first as plain View and then cast. The same reference
    // can then fill the field and be kept for unbinding.
    view = Utils.findRequiredView(source, R.id.m_send_iv, "field 'mSendIv' and method 'onViewClicked'");
    fragment.mSendIv = Utils.castView(view, R.id.m_send_iv, "field 'mSendIv'", ImageView.class);
    sendView = view;
    // The debouncing listener drops clicks that arrive before the previous click has been handled
    // on the main thread, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    fragment.mHoldToTalk = Utils.findRequiredViewAsType(source, R.id.m_hold_to_talk, "field 'mHoldToTalk'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.m_input_switch, "field 'mInputSwitch' and method 'onViewClicked'");
    fragment.mInputSwitch = Utils.castView(view, R.id.m_input_switch, "field 'mInputSwitch'", ImageView.class);
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    fragment.mInputSwitch2Ll = Utils.findRequiredViewAsType(source, R.id.m_input_switch2_ll, "field 'mInputSwitch2Ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.m_input_switch2, "field 'mInputSwitch2' and method 'onViewClicked'");
    fragment.mInputSwitch2 = Utils.castView(view, R.id.m_input_switch2, "field 'mInputSwitch2'", ImageView.class);
    switch2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stop_answer, "field 'mStopAnswer' and method 'onViewClicked'");
    fragment.mStopAnswer = Utils.castView(view, R.id.tv_stop_answer, "field 'mStopAnswer'", TextView.class);
    stopAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    // The call button has no fragment field. It is kept only here so that unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.m_call_iv, "method 'onViewClicked'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CallFragment target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNestedScrollView = null;
    target.mRecyclerView = null;
    target.mInputEt = null;
    target.mSendIv = null;
    target.mHoldToTalk = null;
    target.mInputSwitch = null;
    target.mInputSwitch2Ll = null;
    target.mInputSwitch2 = null;
    target.mStopAnswer = null;

    // Removing the listeners stops these views from calling into the fragment after unbinding.
    sendView.setOnClickListener(null);
    sendView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    switch2View.setOnClickListener(null);
    switch2View = null;
    stopAnswerView.setOnClickListener(null);
    stopAnswerView = null;
    callView.setOnClickListener(null);
    callView = null;
  }
}
