/*
 * Connects a StageAdapter.ViewHolder to the views of one inflated stage row. The constructor looks
 * up five child views by id and stores each one in the holder. unbind later clears those
 * references. ButterKnife.bind in the holder's constructor is what reaches this class, so the
 * holder must be built from a layout that contains all five ids.
 */
package com.mg.ailths.aiui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mg.ailths.R;
import com.mg.baseutils.widget.GridViewForScrollView;

public class StageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StageAdapter.ViewHolder target;

  @UiThread
  public StageAdapter$ViewHolder_ViewBinding(StageAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted field name appears in that error.
    target.mStageLl = Utils.findRequiredViewAsType(source, R.id.m_stage_ll, "field 'mStageLl'", LinearLayout.class);
    target.mStageIv = Utils.findRequiredViewAsType(source, R.id.m_stage_iv, "field 'mStageIv'", ImageView.class);
    target.mStageTitleTv = Utils.findRequiredViewAsType(source, R.id.m_stage_title_tv, "field 'mStageTitleTv'", TextView.class);
    target.mStageContentTv = Utils.findRequiredViewAsType(source, R.id.m_stage_content_tv, "field 'mStageContentTv'", TextView.class);
    target.mStageGv = Utils.findRequiredViewAsType(source, R.id.m_stage_gv, "field 'mStageGv'", GridViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StageAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because the first one nulled target. Nulling the fields
    // afterwards stops the holder from keeping the row's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStageLl = null;
    target.mStageIv = null;
    target.mStageTitleTv = null;
    target.mStageContentTv = null;
    target.mStageGv = null;
  }
}
