/*
 * Butter Knife binding for ExclusiveLoverActivity. It assigns eight view fields from the given
 * view tree and routes clicks on the confirm text, the upload text and the voice field to
 * onViewClicked. Those three clickable views are also held here, so that unbind can detach their
 * listeners after clearing the activity's fields.
 */
package com.mg.ailths.aiui.activity.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class ExclusiveLoverActivity_ViewBinding implements Unbinder {
  private ExclusiveLoverActivity target;

  /**
   * Held only so unbind can remove the click listener; set to null afterwards.
   */
  private View rightTvView;

  private View uploadTvView;

  private View anchorNameEtView;

  @UiThread
  public ExclusiveLoverActivity_ViewBinding(ExclusiveLoverActivity target) {
    // The activity's decor view is the search root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    ExclusiveLoverActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mRightTv = null;
    target.mUploadTv = null;
    target.mPicIv = null;
    target.mNameEt = null;
    target.mAnchorNameEt = null;
    target.mSystemEt = null;
    target.mInfoEt = null;

    // Listeners are removed so these views no longer hold a listener that refers to the activity.
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    uploadTvView.setOnClickListener(null);
    uploadTvView = null;
    anchorNameEtView.setOnClickListener(null);
    anchorNameEtView = null;
  }

  @UiThread
  public ExclusiveLoverActivity_ViewBinding(final ExclusiveLoverActivity target, View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    View view;
    // Clickable views are found with findRequiredView and cast in a separate step, since the
    // untyped view also receives the listener; a missing id or a wrong type throws with the quoted
    // description.
    view = Utils.findRequiredView(source, R.id.m_right_tv, "field 'mRightTv' and method 'onViewClicked'");
    target.mRightTv = Utils.castView(view, R.id.m_right_tv, "field 'mRightTv'", TextView.class);
    rightTvView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after an accepted one, so a
    // fast double tap on confirm does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_upload_tv, "field 'mUploadTv' and method 'onViewClicked'");
    target.mUploadTv = Utils.castView(view, R.id.m_upload_tv, "field 'mUploadTv'", TextView.class);
    uploadTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPicIv = Utils.findRequiredViewAsType(source, R.id.m_pic_iv, "field 'mPicIv'", ImageView.class);
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.m_name_et, "field 'mNameEt'", EditText.class);
    // The voice field is an EditText, yet a click on it opens the voice picker through
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.m_anchorName_et, "field 'mAnchorNameEt' and method 'onViewClicked'");
    target.mAnchorNameEt = Utils.castView(view, R.id.m_anchorName_et, "field 'mAnchorNameEt'", EditText.class);
    anchorNameEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSystemEt = Utils.findRequiredViewAsType(source, R.id.m_system_et, "field 'mSystemEt'", EditText.class);
    target.mInfoEt = Utils.findRequiredViewAsType(source, R.id.m_info_et, "field 'mInfoEt'", EditText.class);
  }
}
