/*
 * Connects a PersonalActivity to the views in its window and routes user input from them back to
 * it. Construction finds each required view by id, stores it in the activity's fields, and
 * attaches item-click listeners to three list views and a debounced click listener to the back
 * view, each forwarding to an activity method. Views that carry listeners are also kept in this
 * object's own fields so that unbind can detach those listeners later. unbind may be called only
 * once; a second call throws.
 */
package com.mg.ailths.aiui.activity.personal;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class PersonalActivity_ViewBinding implements Unbinder {
  private PersonalActivity target;

  private View personalListView;

  private View useListView;

  private View deviceListView;

  private View backView;

  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity activity) {
    // The one-argument form uses the window's decor view as the search root, so every id is looked
    // up across the whole activity layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType throws with a message naming the field if the id is absent or the
    // view has a different type, so the layout and the field types must match.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
    View view;
    // The view is fetched once, untyped, and then cast, because the same reference is needed both
    // for the typed field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.m_personal_lv, "field 'mPersonalLv' and method 'OnPersonalItemClick'");
    target.mPersonalLv = Utils.castView(view, R.id.m_personal_lv, "field 'mPersonalLv'", ListView.class);
    this.personalListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the tapped position is forwarded; the parent, the item view and the row id are
        // dropped.
        target.OnPersonalItemClick(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_use_lv, "field 'mUseLv' and method 'OnUseItemClick'");
    target.mUseLv = Utils.castView(view, R.id.m_use_lv, "field 'mUseLv'", ListView.class);
    this.useListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.OnUseItemClick(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_device_lv, "field 'mDeviceLv' and method 'OnDeviceItemClick'");
    target.mDeviceLv = Utils.castView(view, R.id.m_device_lv, "field 'mDeviceLv'", ListView.class);
    this.deviceListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.OnDeviceItemClick(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    this.backView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap on back
    // reaches the activity once.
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
    PersonalActivity target = this.target;
    // The first call nulls target, so a second call throws here instead of working on cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRootLl = null;
    target.mTitleTv = null;
    target.mPersonalLv = null;
    target.mUseLv = null;
    target.mDeviceLv = null;
    ((AdapterView<?>) this.personalListView).setOnItemClickListener(null);
    this.personalListView = null;
    ((AdapterView<?>) this.useListView).setOnItemClickListener(null);
    this.useListView = null;
    ((AdapterView<?>) this.deviceListView).setOnItemClickListener(null);
    this.deviceListView = null;
    this.backView.setOnClickListener(null);
    this.backView = null;
  }
}
