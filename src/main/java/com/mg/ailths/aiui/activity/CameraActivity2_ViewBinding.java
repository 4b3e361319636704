/*
 * Connects CameraActivity2 to its layout. The constructor finds six views by id under a source
 * view and stores them in the activity's fields. Five of them also get a debounced click listener
 * that forwards to the activity's onViewClicked. The clickable views are kept in this object as
 * well, so unbind can remove their listeners later. Unbind clears the activity's fields and this
 * object's references, and calling it a second time throws.
 */
package com.mg.ailths.aiui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class CameraActivity2_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value here marks the bindings as cleared.
   */
  private CameraActivity2 target;

  /**
   * Each clickable view is held here as well as in the activity, so its listener can still be
   * removed after unbind has nulled the activity's fields.
   */
  private View viewLightButton;

  private View viewSureIv;

  private View viewAlbumButton;

  private View viewTakePhotoButton;

  private View viewCancleIv;

  @UiThread
  public CameraActivity2_ViewBinding(CameraActivity2 target) {
    // Searches the window's decor view, so every id must exist somewhere in the activity's current
    // content; a missing required view makes binding fail instead of leaving a field null.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity2_ViewBinding(final CameraActivity2 target, View source) {
    this.target = target;

    View view;
    // The preview layout is only looked up and cast; it gets no click handling.
    target.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.camera_preview_layout, "field 'mPreviewLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.album_button, "field 'mAlbumIv' and method 'onViewClicked'");
    target.mAlbumIv = Utils.castView(view, R.id.album_button, "field 'mAlbumIv'", ImageView.class);
    viewAlbumButton = view;
    // All five listeners call the same onViewClicked, which must tell the buttons apart by
    // v.getId(); the debouncing listener drops repeat clicks that arrive too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.take_photo_button, "field 'mTakePhotoIv' and method 'onViewClicked'");
    target.mTakePhotoIv = Utils.castView(view, R.id.take_photo_button, "field 'mTakePhotoIv'", ImageView.class);
    viewTakePhotoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.light_button, "field 'mLightIv' and method 'onViewClicked'");
    target.mLightIv = Utils.castView(view, R.id.light_button, "field 'mLightIv'", ImageView.class);
    viewLightButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_cancle_iv, "field 'mCancleIv' and method 'onViewClicked'");
    target.mCancleIv = Utils.castView(view, R.id.m_cancle_iv, "field 'mCancleIv'", ImageView.class);
    viewCancleIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_sure_iv, "field 'mSureIv' and method 'onViewClicked'");
    target.mSureIv = Utils.castView(view, R.id.m_sure_iv, "field 'mSureIv'", ImageView.class);
    viewSureIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewLayout = null;
    target.mAlbumIv = null;
    target.mTakePhotoIv = null;
    target.mLightIv = null;
    target.mCancleIv = null;
    target.mSureIv = null;

    // Listeners are detached through the saved views, because the activity's matching fields were
    // nulled just above.
    viewAlbumButton.setOnClickListener(null);
    viewAlbumButton = null;
    viewTakePhotoButton.setOnClickListener(null);
    viewTakePhotoButton = null;
    viewLightButton.setOnClickListener(null);
    viewLightButton = null;
    viewCancleIv.setOnClickListener(null);
    viewCancleIv = null;
    viewSureIv.setOnClickListener(null);
    viewSureIv = null;
  }
}
