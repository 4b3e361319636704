/*
 * Populates an equity row holder's title, text and image fields from views found by id in the row
 * view, and nulls them on unbind. A missing id or a mismatched view type throws at lookup with a
 * message that names the field.
 */
package com.mg.ailths.aiui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class EquityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EquityAdapter.ViewHolder target;

  @UiThread
  public EquityAdapter$ViewHolder_ViewBinding(EquityAdapter.ViewHolder target, View source) {
    this.target = target;
    target.mEquityTitle = Utils.findRequiredViewAsType(source, R.id.m_equity_title, "field 'mEquityTitle'", TextView.class);
    target.mEquityText = Utils.findRequiredViewAsType(source, R.id.m_equity_text, "field 'mEquityText'", TextView.class);
    target.mEquityIv = Utils.findRequiredViewAsType(source, R.id.m_equity_iv, "field 'mEquityIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquityAdapter.ViewHolder target = this.target;
    // unbind can run only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mEquityTitle = null;
    target.mEquityText = null;
    target.mEquityIv = null;
  }
}
