/*
 * Binds the permission screen's root layout and list view to PermissionActivity's fields, looking
 * them up under the given root or, in the one-argument form, the activity window's decor view;
 * neither view gets a listener.
 */
package com.mg.ailths.aiui.activity.permission;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class PermissionActivity_ViewBinding implements Unbinder {
  private PermissionActivity target;

  @UiThread
  public PermissionActivity_ViewBinding(PermissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionActivity_ViewBinding(PermissionActivity target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.mPermissionLv = Utils.findRequiredViewAsType(source, R.id.m_permission_lv, "field 'mPermissionLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionActivity target = this.target;
    // unbind may run once; after it the activity's two view fields are null and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.mPermissionLv = null;
  }
}
