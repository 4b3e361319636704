/*
 * Binds the single name text view of an example row holder by id and nulls it on unbind. A missing
 * or mistyped view throws at lookup, and a second unbind throws.
 */
package com.mg.ailths.aiui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class ExampleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExampleAdapter.ViewHolder target;

  @UiThread
  public ExampleAdapter$ViewHolder_ViewBinding(ExampleAdapter.ViewHolder target, View source) {
    this.target = target;
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.m_name_tv, "field 'mNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExampleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mNameTv = null;
  }
}
