/*
 * ButterKnife binding for EquityDialog. It finds the picture view and the close button in the
 * dialog's window, stores the picture in the dialog's field and routes close clicks to onClick.
 * unbind clears both and may run only once.
 */
package com.mg.ailths.aiui.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class EquityDialog_ViewBinding implements Unbinder {
  private EquityDialog target;

  private View closeView;

  @UiThread
  public EquityDialog_ViewBinding(EquityDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EquityDialog_ViewBinding(EquityDialog target, View source) {
    this.target = target;

    target.showEquityPic = Utils.findRequiredViewAsType(source, R.id.show_equity_pic, "field 'showEquityPic'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dialog_equity_close, "method 'onClick'");
    closeView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EquityDialog target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showEquityPic = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
