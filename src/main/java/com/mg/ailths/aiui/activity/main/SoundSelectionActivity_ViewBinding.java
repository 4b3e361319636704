/*
 * Binds SoundSelectionActivity's root layout and sound list to its fields by view id, and clears
 * them again on unbind.
 */
package com.mg.ailths.aiui.activity.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class SoundSelectionActivity_ViewBinding implements Unbinder {
  private SoundSelectionActivity target;

  @UiThread
  public SoundSelectionActivity_ViewBinding(SoundSelectionActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoundSelectionActivity_ViewBinding(SoundSelectionActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is missing or the view has
    // another type.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mSoundLibraryRv = Utils.findRequiredViewAsType(source, R.id.m_sound_library_rv, "field 'mSoundLibraryRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundSelectionActivity target = this.target;
    // Unbinding works once; target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mSoundLibraryRv = null;
  }
}
