/*
 * Wires HomeFragment to its inflated layout. The constructor looks up each required view by id,
 * assigns the four annotated fields and attaches listeners that call OnTxtItemClick or
 * onViewClicked. The views that carry a listener are kept in fields so unbind can detach the
 * listeners and drop the references. unbind then clears the target, and a second unbind throws.
 */
package com.mg.ailths.aiui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;
import com.mg.baseutils.widget.GridViewForScrollView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null here marks the bindings as already released.
   */
  private HomeFragment target;

  private View hotsView;

  private View bewareView;

  private View chatScriptView;

  private View coaxingGirlsView;

  private View loveKeyboardView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment fragment, View source) {
    target = fragment;

    fragment.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    View view;
    // findRequiredView throws, with a message naming the field and method, when the id is absent
    // from the layout, so a renamed id fails at bind time.
    view = Utils.findRequiredView(source, R.id.m_hots_gv, "field 'mHotsGv' and method 'OnTxtItemClick'");
    fragment.mHotsGv = Utils.castView(view, R.id.m_hots_gv, "field 'mHotsGv'", GridViewForScrollView.class);
    // The grid's item click is forwarded without debouncing and passes only the position.
    hotsView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        fragment.OnTxtItemClick(position);
      }
    });
    fragment.mStageGv = Utils.findRequiredViewAsType(source, R.id.m_stage_gv, "field 'mStageGv'", GridView.class);
    view = Utils.findRequiredView(source, R.id.img_beware, "field 'ivBeware' and method 'onViewClicked'");
    fragment.ivBeware = Utils.castView(view, R.id.img_beware, "field 'ivBeware'", ImageView.class);
    bewareView = view;
    // Click listeners extend the debouncing base class, so rapid repeated taps are dropped until
    // the next frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // These three views have no field in the fragment; they are looked up only to attach
    // onViewClicked, which tells them apart by v.getId().
    view = Utils.findRequiredView(source, R.id.chat_script_iv, "method 'onViewClicked'");
    chatScriptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_coaxing_girls_iv, "method 'onViewClicked'");
    coaxingGirlsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_love_keyboard_iv, "method 'onViewClicked'");
    loveKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled first, and then the stored listener views are detached; those views
    // are kept here because the fragment has no field for three of them.
    target.mRootLl = null;
    target.mHotsGv = null;
    target.mStageGv = null;
    target.ivBeware = null;

    ((AdapterView<?>) hotsView).setOnItemClickListener(null);
    hotsView = null;
    bewareView.setOnClickListener(null);
    bewareView = null;
    chatScriptView.setOnClickListener(null);
    chatScriptView = null;
    coaxingGirlsView.setOnClickListener(null);
    coaxingGirlsView = null;
    loveKeyboardView.setOnClickListener(null);
    loveKeyboardView = null;
  }
}
