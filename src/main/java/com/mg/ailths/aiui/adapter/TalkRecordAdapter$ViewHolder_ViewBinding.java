/*
 * Links a TalkRecordAdapter.ViewHolder to its record row. The constructor finds the row container,
 * the title text and the SlideRecyclerView by id and casts each one to its declared type. unbind
 * drops those references again, and it can run only once.
 */
package com.mg.ailths.aiui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mg.ailths.R;
import com.mg.ailths.widget.SlideRecyclerView;

public class TalkRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TalkRecordAdapter.ViewHolder target;

  @UiThread
  public TalkRecordAdapter$ViewHolder_ViewBinding(TalkRecordAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing from the row or names a
    // view of another class.
    target.mTalkRecordLl = Utils.findRequiredViewAsType(source, R.id.m_talk_record_ll, "field 'mTalkRecordLl'", LinearLayout.class);
    target.mTalkTitleTv = Utils.findRequiredViewAsType(source, R.id.m_talk_title_tv, "field 'mTalkTitleTv'", TextView.class);
    target.mTalkRecordSv = Utils.findRequiredViewAsType(source, R.id.m_talk_record_sv, "field 'mTalkRecordSv'", SlideRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkRecordAdapter.ViewHolder target = this.target;
    // Clearing target first makes any later unbind call fail fast instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTalkRecordLl = null;
    target.mTalkTitleTv = null;
    target.mTalkRecordSv = null;
  }
}
