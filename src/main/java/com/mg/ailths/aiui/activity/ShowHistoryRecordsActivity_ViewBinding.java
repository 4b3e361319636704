/*
 * Binds a ShowHistoryRecordsActivity's views by id onto its fields and sends clicks on the records
 * button and the back icon to its single onViewClicked method. The constructor does every lookup
 * at once and throws if a required id is absent from the layout. unbind reverses each step and may
 * be called only once.
 */
package com.mg.ailths.aiui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;

public class ShowHistoryRecordsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind, and null afterwards marks the bindings as cleared.
     */
    private ShowHistoryRecordsActivity activity;
    /**
     * Kept only so unbind can detach the click listeners from these two views.
     */
    private View showHistoryRecordsBtnView;
    private View backView;

    @UiThread
    public ShowHistoryRecordsActivity_ViewBinding(ShowHistoryRecordsActivity activity) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ShowHistoryRecordsActivity_ViewBinding(final ShowHistoryRecordsActivity target, View source) {
        this.activity = target;

        target.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
        target.showHistoryRecordsText = Utils.findRequiredViewAsType(source, R.id.show_history_records_text, "field 'showHistoryRecordsText'", TextView.class);
        // The view is found once, then cast to Button for the field and also given the click
        // listener.
        View view = Utils.findRequiredView(source, R.id.show_history_records_btn, "field 'showHistoryRecordsBtn' and method 'onViewClicked'");
        target.showHistoryRecordsBtn = Utils.castView(view, R.id.show_history_records_btn, "field 'showHistoryRecordsBtn'", Button.class);
        showHistoryRecordsBtnView = view;
        // The debouncing listener ignores rapid repeat taps. Both views call the same handler with
        // themselves as the argument, so it must tell them apart by that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitle'", TextView.class);

        // The back icon has no field; it is looked up only to attach the shared click handler.
        view = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
        backView= view;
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
        ShowHistoryRecordsActivity target = activity;
        // A second unbind throws here because the first one set activity to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        target.mRootLl = null;
        target.showHistoryRecordsText = null;
        target.showHistoryRecordsBtn = null;
        target.mTitle = null;

        // Removing the listeners stops the views from keeping references to the activity.
        showHistoryRecordsBtnView.setOnClickListener(null);
        showHistoryRecordsBtnView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
