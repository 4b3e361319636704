/*
 * Binds PersonalityTestResultActivity's eight view fields and sends clicks on the back icon and
 * the retest button to its onViewClicked. Every lookup runs in the constructor, so a layout
 * missing a required id fails when binding. unbind detaches both listeners and nulls the fields,
 * and it can be called only once.
 */
package com.mg.ailths.aiui.activity.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;
import com.mg.baseutils.widget.GridViewForScrollView;

public class PersonalityTestResultActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private PersonalityTestResultActivity target;

  /**
   * Held only so unbind can detach the listener, since neither click view is an activity field.
   */
  private View backView;

  private View testView;

  @UiThread
  public PersonalityTestResultActivity_ViewBinding(PersonalityTestResultActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalityTestResultActivity_ViewBinding(final PersonalityTestResultActivity target,
                                                   View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing from the layout, so a renamed id breaks
    // binding rather than later use.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mTypeGv = Utils.findRequiredViewAsType(source, R.id.m_type_gv, "field 'mTypeGv'", GridViewForScrollView.class);
    target.mPersonalityTypeTv = Utils.findRequiredViewAsType(source, R.id.m_personality_type_tv, "field 'mPersonalityTypeTv'", TextView.class);
    target.mCharacterTv = Utils.findRequiredViewAsType(source, R.id.m_character_tv, "field 'mCharacterTv'", TextView.class);
    target.mTypeDetailTv = Utils.findRequiredViewAsType(source, R.id.m_type_detail_tv, "field 'mTypeDetailTv'", TextView.class);
    target.mCharacterDetailTv = Utils.findRequiredViewAsType(source, R.id.m_character_detail_tv, "field 'mCharacterDetailTv'", TextView.class);
    target.mJobPreferenceTv = Utils.findRequiredViewAsType(source, R.id.m_job_preference_tv, "field 'mJobPreferenceTv'", TextView.class);
    target.mJobGuidanceTv = Utils.findRequiredViewAsType(source, R.id.m_job_guidance_tv, "field 'mJobGuidanceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    backView = view;
    // Debounced: clicks are ignored until the main thread re-enables the listener after the
    // current click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_test_gv, "method 'onViewClicked'");
    testView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalityTestResultActivity target = this.target;
    // The check runs before anything is cleared, so a second call throws without changing any
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mTypeGv = null;
    target.mPersonalityTypeTv = null;
    target.mCharacterTv = null;
    target.mTypeDetailTv = null;
    target.mCharacterDetailTv = null;
    target.mJobPreferenceTv = null;
    target.mJobGuidanceTv = null;

    // Listeners are removed because each one holds the activity.
    backView.setOnClickListener(null);
    backView = null;
    testView.setOnClickListener(null);
    testView = null;
  }
}
