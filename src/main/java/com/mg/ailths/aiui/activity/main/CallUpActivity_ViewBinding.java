/*
 * Connects CallUpActivity to its layout. It fills eight view fields: root and background layouts,
 * the nested scroll view, the content and subtitles texts, the hang-up icon, the SlideRecyclerView
 * and the WaveView. Taps on the subtitles text and on the hang-up icon both go, debounced, to the
 * same onViewClicked, which has to tell them apart by view id. Each required lookup fails at once
 * if its id is absent from the source view. unbind nulls every field and detaches both listeners.
 */
package com.mg.ailths.aiui.activity.main;

import android.view.View;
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
import com.mg.baseutils.widget.WaveView;

public class CallUpActivity_ViewBinding implements Unbinder {
  private CallUpActivity target;

  /**
   * subtitlesView and hangUpView hold the clicked views only so unbind can clear their listeners.
   */
  private View subtitlesView;

  private View hangUpView;

  @UiThread
  public CallUpActivity_ViewBinding(CallUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallUpActivity_ViewBinding(final CallUpActivity target, View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mBgLl = Utils.findRequiredViewAsType(source, R.id.m_bg_ll, "field 'mBgLl'", LinearLayout.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.m_content_tv, "field 'mContentTv'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a TextView before it is stored.
    view = Utils.findRequiredView(source, R.id.m_subtitles_tv, "field 'mSubtitlesTv' and method 'onViewClicked'");
    target.mSubtitlesTv = Utils.castView(view, R.id.m_subtitles_tv, "field 'mSubtitlesTv'", TextView.class);
    subtitlesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The same pattern for the hang-up icon, which must be an ImageView.
    view = Utils.findRequiredView(source, R.id.m_hang_up_iv, "field 'mHangUpIv' and method 'onViewClicked'");
    target.mHangUpIv = Utils.castView(view, R.id.m_hang_up_iv, "field 'mHangUpIv'", ImageView.class);
    hangUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two lookups take no listener, so no separate View is kept for them.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SlideRecyclerView.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallUpActivity target = this.target;
    // Cleared before the fields, so a repeated unbind throws here rather than touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mNestedScrollView = null;
    target.mBgLl = null;
    target.mContentTv = null;
    target.mSubtitlesTv = null;
    target.mHangUpIv = null;
    target.mRecyclerView = null;
    target.waveView = null;

    // Listeners are removed after the fields are nulled; both views are still held locally here,
    // so the order does not matter.
    subtitlesView.setOnClickListener(null);
    subtitlesView = null;
    hangUpView.setOnClickListener(null);
    hangUpView = null;
  }
}
