/*
 * Binds the chat fragment's views to its fields and wires their events, implementing Butterknife's
 * Unbinder. The bound views include the text input, the tone and guidance lists and an example
 * grid. Five views send clicks to onViewClicked through debouncing listeners, and the grid sends
 * item taps to OnExampleItemClick with the item position. A lookup fails with an exception naming
 * the field when a view is missing or has the wrong type. unbind nulls the fragment fields and
 * removes every listener, and a second call throws.
 */
package com.mg.ailths.aiui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;
import com.mg.ailths.widget.SlideRecyclerView;
import com.mg.baseutils.widget.GridViewForScrollView;

public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this field. A null value means the bindings were already released.
   */
  private ChatFragment target;

  private View sendView;

  private View resetView;

  private View stopAnswerView;

  /**
   * The grid is held as a plain View and cast back to AdapterView when its listener is removed.
   */
  private View exampleGridView;

  private View photoFetchView;

  private View expChangeView;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment fragment, View source) {
    this.target = fragment;

    View view;
    // Each required lookup throws IllegalStateException with this description when the id is
    // missing from source or the view has another type.
    fragment.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'mNestedScrollView'", NestedScrollView.class);
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SlideRecyclerView.class);
    fragment.mInputEt = Utils.findRequiredViewAsType(source, R.id.m_input_et, "field 'mInputEt'", EditText.class);
    fragment.sendBottomRecycler = Utils.findRequiredViewAsType(source, R.id.send_bottom_recycler, "field 'sendBottomRecycler'", RecyclerView.class);
    // Clickable views are looked up as View, cast into the fragment field, and also saved here for
    // unbind.
    view = Utils.findRequiredView(source, R.id.m_send_iv, "field 'mSendIv' and method 'onViewClicked'");
    fragment.mSendIv = Utils.castView(view, R.id.m_send_iv, "field 'mSendIv'", ImageView.class);
    sendView = view;
    // The debouncing listener ignores clicks that come before the previous click has been
    // dispatched, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_tv, "field 'mResetTv' and method 'onViewClicked'");
    fragment.mResetTv = Utils.castView(view, R.id.reset_tv, "field 'mResetTv'", TextView.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    fragment.mFreeTimesTv = Utils.findRequiredViewAsType(source, R.id.free_times_tv, "field 'mFreeTimesTv'", TextView.class);
    fragment.mChatExpLl = Utils.findRequiredViewAsType(source, R.id.chat_exp_ll, "field 'mChatExpLl'", LinearLayout.class);
    fragment.mGuidanceExpLl = Utils.findRequiredViewAsType(source, R.id.guidance_exp_ll, "field 'mGuidanceExpLl'", LinearLayout.class);
    fragment.mGuidanceDescTv = Utils.findRequiredViewAsType(source, R.id.guidance_desc_tv, "field 'mGuidanceDescTv'", TextView.class);
    fragment.mExpSubNameTv = Utils.findRequiredViewAsType(source, R.id.exp_subName_tv, "field 'mExpSubNameTv'", TextView.class);
    fragment.mGuidanceExpRv = Utils.findRequiredViewAsType(source, R.id.guidance_exp_rv, "field 'mGuidanceExpRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_stop_answer, "field 'mStopAnswer' and method 'onViewClicked'");
    fragment.mStopAnswer = Utils.castView(view, R.id.tv_stop_answer, "field 'mStopAnswer'", TextView.class);
    stopAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    fragment.mToneRv = Utils.findRequiredViewAsType(source, R.id.m_tone_rv, "field 'mToneRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.m_example_gv, "field 'mExampleGv' and method 'OnExampleItemClick'");
    fragment.mExampleGv = Utils.castView(view, R.id.m_example_gv, "field 'mExampleGv'", GridViewForScrollView.class);
    exampleGridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        fragment.OnExampleItemClick(p2);
      }
    });
    fragment.mToneLl = Utils.findRequiredViewAsType(source, R.id.m_tone_ll, "field 'mToneLl'", LinearLayout.class);
    // The photo view and the example-change view have no fragment field and are kept only for
    // unbind.
    view = Utils.findRequiredView(source, R.id.photo_fetch_iv, "method 'onViewClicked'");
    photoFetchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exp_change_tv, "method 'onViewClicked'");
    expChangeView = view;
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
    ChatFragment target = this.target;
    // A repeated unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNestedScrollView = null;
    target.mRecyclerView = null;
    target.mInputEt = null;
    target.sendBottomRecycler = null;
    target.mSendIv = null;
    target.mResetTv = null;
    target.mFreeTimesTv = null;
    target.mChatExpLl = null;
    target.mGuidanceExpLl = null;
    target.mGuidanceDescTv = null;
    target.mExpSubNameTv = null;
    target.mGuidanceExpRv = null;
    target.mStopAnswer = null;
    target.mToneRv = null;
    target.mExampleGv = null;
    target.mToneLl = null;

    // Detaching the listeners keeps these views from calling into the fragment after unbinding.
    sendView.setOnClickListener(null);
    sendView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    stopAnswerView.setOnClickListener(null);
    stopAnswerView = null;
    ((AdapterView<?>) exampleGridView).setOnItemClickListener(null);
    exampleGridView = null;
    photoFetchView.setOnClickListener(null);
    photoFetchView = null;
    expChangeView.setOnClickListener(null);
    expChangeView = null;
  }
}
