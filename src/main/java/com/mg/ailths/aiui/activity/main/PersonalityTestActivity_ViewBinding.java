/*
 * Binds PersonalityTestActivity's annotated fields to views found by id and forwards clicks on
 * five views to its onViewClicked. The constructor runs every lookup eagerly, so a layout missing
 * any required id fails at bind time rather than later. unbind detaches the listeners and nulls
 * the fields, so the activity no longer holds the views, and it can run only once.
 */
package com.mg.ailths.aiui.activity.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;
import com.mg.baseutils.widget.GradientView;

public class PersonalityTestActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already cleared.
   */
  private PersonalityTestActivity target;

  /**
   * The five click views are kept so unbind can remove their listeners. Back and up have no
   * matching field in the activity, so this is their only reference.
   */
  private View testView;

  private View resultView;

  private View downView;

  private View backView;

  private View upView;

  @UiThread
  public PersonalityTestActivity_ViewBinding(PersonalityTestActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's hierarchy can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalityTestActivity_ViewBinding(final PersonalityTestActivity target, View source) {
    this.target = target;

    View view;
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
    target.mPersonalityLl = Utils.findRequiredViewAsType(source, R.id.m_personality_ll, "field 'mPersonalityLl'", LinearLayout.class);
    target.mQuestionLl = Utils.findRequiredViewAsType(source, R.id.m_question_ll, "field 'mQuestionLl'", LinearLayout.class);
    // Views that are both a field and a click target are found once and then cast, so the field
    // and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.m_test_gv, "field 'mTestGv' and method 'onViewClicked'");
    target.mTestGv = Utils.castView(view, R.id.m_test_gv, "field 'mTestGv'", GradientView.class);
    testView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it after the
    // current one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_result_gv, "field 'mResultGv' and method 'onViewClicked'");
    target.mResultGv = Utils.castView(view, R.id.m_result_gv, "field 'mResultGv'", GradientView.class);
    resultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressBarTv = Utils.findRequiredViewAsType(source, R.id.progressBar_tv, "field 'progressBarTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mQuestionRv = Utils.findRequiredViewAsType(source, R.id.m_question_rv, "field 'mQuestionRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.m_down_gv, "field 'mDownGv' and method 'onViewClicked'");
    target.mDownGv = Utils.castView(view, R.id.m_down_gv, "field 'mDownGv'", GradientView.class);
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_up_gv, "method 'onViewClicked'");
    upView = view;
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
    PersonalityTestActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mPersonalityLl = null;
    target.mQuestionLl = null;
    target.mTestGv = null;
    target.mResultGv = null;
    target.progressBarTv = null;
    target.progressBar = null;
    target.mQuestionRv = null;
    target.mDownGv = null;

    // Listeners are removed before the references are dropped, since each anonymous listener holds
    // the activity.
    testView.setOnClickListener(null);
    testView = null;
    resultView.setOnClickListener(null);
    resultView = null;
    downView.setOnClickListener(null);
    downView = null;
    backView.setOnClickListener(null);
    backView = null;
    upView.setOnClickListener(null);
    upView = null;
  }
}
