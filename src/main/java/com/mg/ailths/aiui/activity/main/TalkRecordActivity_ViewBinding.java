/*
 * Binds TalkRecordActivity's record grid, search field and refresh layout to its fields by view
 * id, and clears them on unbind.
 */
package com.mg.ailths.aiui.activity.main;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mg.ailths.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TalkRecordActivity_ViewBinding implements Unbinder {
  private TalkRecordActivity target;

  @UiThread
  public TalkRecordActivity_ViewBinding(TalkRecordActivity target) {
    // Looks the views up in the window's decor view, which requires the activity's layout to be in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalkRecordActivity_ViewBinding(TalkRecordActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type raises an exception whose message names the field.
    target.mTalkRecordGv = Utils.findRequiredViewAsType(source, R.id.m_talk_record_gv, "field 'mTalkRecordGv'", GridView.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.m_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkRecordActivity target = this.target;
    // Only the first unbind succeeds; after it target is null and a second call throws, while the
    // first call nulls all three view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTalkRecordGv = null;
    target.mSearchEt = null;
    target.mRefreshLayout = null;
  }
}
