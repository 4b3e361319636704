/*
 * Connects ConstellationFragment to its layout. The constructor looks up each of the 25 annotated
 * views by id in the given root, checks it against the field's type, and stores it in the fragment
 * field. unbind later sets the same 25 fields back to null. The constructor must run on the UI
 * thread against a view holding all these ids, because every lookup is required. A binder can be
 * unbound only once.
 */
package com.mg.ailths.aiui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.mg.ailths.R;

public class ConstellationFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. It becomes null after unbind, which marks the bindings as cleared.
     */
    private ConstellationFragment target;

    /**
     * ButterKnife.bind(fragment, view) reaches this constructor. Each findRequiredViewAsType
     * throws if the id is absent from source or the view is not of the expected class, and the
     * quoted field name appears in that error. A layout missing any of these ids therefore fails
     * at bind time rather than later.
     */
    @UiThread
    public ConstellationFragment_ViewBinding(ConstellationFragment target, View source) {
        this.target = target;

        // Header views: the sign image, its title and its date range.
        target.mXzImgIv = Utils.findRequiredViewAsType(source, R.id.m_xz_img_iv, "field 'mXzImgIv'", ImageView.class);
        target.mXzTitleTv = Utils.findRequiredViewAsType(source, R.id.m_xz_title_tv, "field 'mXzTitleTv'", TextView.class);
        target.mXzDateTv = Utils.findRequiredViewAsType(source, R.id.m_xz_date_tv, "field 'mXzDateTv'", TextView.class);
        // The four rating bars. Their text index alternatives are bound at the end.
        target.mSummaryStar = Utils.findRequiredViewAsType(source, R.id.m_summary_star, "field 'mSummaryStar'", SimpleRatingBar.class);
        target.mLoveStar = Utils.findRequiredViewAsType(source, R.id.m_love_star, "field 'mLoveStar'", SimpleRatingBar.class);
        target.mWorkStar = Utils.findRequiredViewAsType(source, R.id.m_work_star, "field 'mWorkStar'", SimpleRatingBar.class);
        target.mMoneyStar = Utils.findRequiredViewAsType(source, R.id.m_money_star, "field 'mMoneyStar'", SimpleRatingBar.class);
        // Each optional row container is bound next to its text, so the fragment can hide the
        // whole row when the text is null.
        target.mLuckyColorLl = Utils.findRequiredViewAsType(source, R.id.m_lucky_color_ll, "field 'mLuckyColorLl'", LinearLayout.class);
        target.mLuckyColor = Utils.findRequiredViewAsType(source, R.id.m_lucky_color, "field 'mLuckyColor'", TextView.class);
        target.mLuckyNumLl = Utils.findRequiredViewAsType(source, R.id.m_lucky_num_ll, "field 'mLuckyNumLl'", LinearLayout.class);
        target.mLuckyNum = Utils.findRequiredViewAsType(source, R.id.m_lucky_num, "field 'mLuckyNum'", TextView.class);
        target.mGrxzLl = Utils.findRequiredViewAsType(source, R.id.m_grxz_ll, "field 'mGrxzLl'", LinearLayout.class);
        target.mGrxz = Utils.findRequiredViewAsType(source, R.id.m_grxz, "field 'mGrxz'", TextView.class);
        target.mDayNoticeLl = Utils.findRequiredViewAsType(source, R.id.m_day_notice_ll, "field 'mDayNoticeLl'", LinearLayout.class);
        target.mDayNotice = Utils.findRequiredViewAsType(source, R.id.m_day_notice, "field 'mDayNotice'", TextView.class);
        target.mGeneralTxt = Utils.findRequiredViewAsType(source, R.id.m_general_txt, "field 'mGeneralTxt'", TextView.class);
        target.mLoveTxt = Utils.findRequiredViewAsType(source, R.id.m_love_txt, "field 'mLoveTxt'", TextView.class);
        target.mWorkTxt = Utils.findRequiredViewAsType(source, R.id.m_work_txt, "field 'mWorkTxt'", TextView.class);
        target.mMoneyTxt = Utils.findRequiredViewAsType(source, R.id.m_money_txt, "field 'mMoneyTxt'", TextView.class);
        target.mHealthTxtLl = Utils.findRequiredViewAsType(source, R.id.m_health_txt_ll, "field 'mHealthTxtLl'", LinearLayout.class);
        target.mHealthTxt = Utils.findRequiredViewAsType(source, R.id.m_health_txt, "field 'mHealthTxt'", TextView.class);
        // These four index texts take the place of rating bars whose value is 0.
        target.mSummaryIndex = Utils.findRequiredViewAsType(source, R.id.m_summary_index, "field 'mSummaryIndex'", TextView.class);
        target.mLoveIndex = Utils.findRequiredViewAsType(source, R.id.m_love_index, "field 'mLoveIndex'", TextView.class);
        target.mWorkIndex = Utils.findRequiredViewAsType(source, R.id.m_work_index, "field 'mWorkIndex'", TextView.class);
        target.mMoneyIndex = Utils.findRequiredViewAsType(source, R.id.m_money_index, "field 'mMoneyIndex'", TextView.class);
    }

    /**
     * Subclasses that override this must call the super method.
     */
    @CallSuper
    @Override
    public void unbind() {
        ConstellationFragment target = this.target;
        // target is copied to a local so the field can be cleared before the view fields. A second
        // call finds null and throws, so each binder must be unbound at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the old view hierarchy be collected while the
        // fragment lives on. The fields stay null until the next bind.
        target.mXzImgIv = null;
        target.mXzTitleTv = null;
        target.mXzDateTv = null;
        target.mSummaryStar = null;
        target.mLoveStar = null;
        target.mWorkStar = null;
        target.mMoneyStar = null;
        target.mLuckyColorLl = null;
        target.mLuckyColor = null;
        target.mLuckyNumLl = null;
        target.mLuckyNum = null;
        target.mGrxzLl = null;
        target.mGrxz = null;
        target.mDayNoticeLl = null;
        target.mDayNotice = null;
        target.mGeneralTxt = null;
        target.mLoveTxt = null;
        target.mWorkTxt = null;
        target.mMoneyTxt = null;
        target.mHealthTxtLl = null;
        target.mHealthTxt = null;
        target.mSummaryIndex = null;
        target.mLoveIndex = null;
        target.mWorkIndex = null;
        target.mMoneyIndex = null;
    }
}
