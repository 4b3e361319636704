/*
 * Connects BillsActivity's fields and click methods to its layout in the style of Butter Knife's
 * generated bindings. The constructor looks up each required view and stores it in the activity.
 * It routes list item clicks to OnItemClick and back-button clicks to onViewClicked. unbind clears
 * all of this and may run only once.
 */
package com.mg.ailths.aiui.activity.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mg.ailths.R;
import com.mg.baseutils.widget.ListViewForScrollView;

public class BillsActivity_ViewBinding implements Unbinder {
    private BillsActivity target;

    private View billListView;
    private View backView;

    @UiThread
    public BillsActivity_ViewBinding(BillsActivity target) {
        // The window's decor view is the root searched for every bound id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BillsActivity_ViewBinding(final BillsActivity activity, View source) {
        this.target = activity;

        activity.mRootLl = Utils.findRequiredViewAsType(source, R.id.m_root_ll, "field 'mRootLl'", LinearLayout.class);
        activity.mTitleTv = Utils.findRequiredViewAsType(source, R.id.m_title_tv, "field 'mTitleTv'", TextView.class);
        // The list view is found once and serves both as the mBillLv field and as the source of
        // item clicks. The description names both for the missing-view error.
        View view_bill_list = Utils.findRequiredView(source, R.id.m_bill_lv, "field 'mBillLv' and method 'OnItemClick'");
        activity.mBillLv = Utils.castView(view_bill_list, R.id.m_bill_lv, "field 'mBillLv'", ListViewForScrollView.class);
        this.billListView = view_bill_list;
        ((AdapterView<?>) view_bill_list).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Only the position is passed on; the clicked view and the row id are dropped.
                activity.OnItemClick(position);
            }
        });
        activity.mEmptyLl = Utils.findRequiredViewAsType(source, R.id.m_empty_ll, "field 'mEmptyLl'", LinearLayout.class);
        View view_back = Utils.findRequiredView(source, R.id.m_back_iv, "method 'onViewClicked'");
        this.backView = view_back;
        // DebouncingOnClickListener drops a click that follows too soon after another, so a double
        // tap calls finish only once.
        view_back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BillsActivity activity = this.target;
        if (activity != null) {
            this.target = null;
            activity.mRootLl = null;
            activity.mTitleTv = null;
            activity.mBillLv = null;
            activity.mEmptyLl = null;
            ((AdapterView<?>) this.billListView).setOnItemClickListener(null);
            this.billListView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
