package com.mg.ailths.aiui.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.u3007u3007ooO80;
import androidx.annotation.u3007u3007ooO80u3007;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import com.mg.ailths.utils.Utils;

import com.mg.ailths.R;
import com.mg.ailths.widget.SlideRecyclerView;
import com.mg.baseutils.widget.WaveView;

/**
 * Binds eight view fields of CallUpActivity and routes clicks on the subtitles and hang-up views
 * to onViewClicked.
 */
public class CallUpActivity_ViewBinding implements Unbinder {
  private CallUpActivity target;

  private View subtitlesView;

  private View hangUpView;

  @u3007u3007ooO80u3007
  public CallUpActivity_ViewBinding(CallUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @u3007u3007ooO80u3007
  public CallUpActivity_ViewBinding(final CallUpActivity target, View source) {
    this.target = target;

    target.mRootLl = Utils.O〇Oo〇0O00(source, R.ViewIds.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mNestedScrollView = Utils.O〇Oo〇0O00(source, R.ViewIds.nested_scrollview, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mBgLl = Utils.O〇Oo〇0O00(source, R.ViewIds.m_bg_ll, "field 'mBgLl'", LinearLayout.class);
    target.mContentTv = Utils.O〇Oo〇0O00(source, R.ViewIds.m_content_tv, "field 'mContentTv'", TextView.class);
    View view;
    // This view is both a field and a click source. It is found once and kept in subtitlesView so
    // unbind can still reach it after the field is nulled.
    view = Utils.findRequiredView(source, R.ViewIds.m_subtitles_tv, "field 'mSubtitlesTv' and method 'onViewClicked'");
    // Checks the view already found against TextView instead of searching the tree again.
    target.mSubtitlesTv = Utils.o8〇0〇(view, R.ViewIds.m_subtitles_tv, "field 'mSubtitlesTv'", TextView.class);
    subtitlesView = view;
    // Both listeners call the same onViewClicked, so the activity has to tell them apart by view
    // id. The debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.ViewIds.m_hang_up_iv, "field 'mHangUpIv' and method 'onViewClicked'");
    target.mHangUpIv = Utils.o8〇0〇(view, R.ViewIds.m_hang_up_iv, "field 'mHangUpIv'", ImageView.class);
    hangUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.O〇Oo〇0O00(source, R.ViewIds.recycler_view, "field 'mRecyclerView'", SlideRecyclerView.class);
    target.waveView = Utils.O〇Oo〇0O00(source, R.ViewIds.wave_view, "field 'waveView'", WaveView.class);
  }

  @Override
  @u3007u3007ooO80
  public void unbind() {
    CallUpActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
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

    // Listeners are removed through the stored views because the matching fields were nulled
    // above.
    subtitlesView.setOnClickListener(null);
    subtitlesView = null;
    hangUpView.setOnClickListener(null);
    hangUpView = null;
  }
}
