/*
 * Shows one day's horoscope card for a sign. The factory packs a JSON string and a StarInfo into
 * the fragment arguments, and onCreateView inflates and binds the layout. loadData then parses the
 * JSON into a ConstellationInfo, and updateViews copies both objects onto the views. For each of
 * the four ratings, a value of 0 swaps the star bar for a text index, and each optional text that
 * is null hides its whole row. The fragment stays registered with RxBus from onCreate until
 * onDestroy.
 */
package com.mg.ailths.aiui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.RxBus;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.mg.ailths.R;
import com.mg.ailths.network.bean.ConstellationInfo;
import com.mg.ailths.network.bean.StarInfo;
import com.mg.ailths.utils.GsonUtils;

public class ConstellationFragment extends BaseFragment {

    @BindView(R.id.m_xz_img_iv)
    ImageView mXzImgIv;
    @BindView(R.id.m_xz_title_tv)
    TextView mXzTitleTv;
    @BindView(R.id.m_xz_date_tv)
    TextView mXzDateTv;
    @BindView(R.id.m_summary_star)
    SimpleRatingBar mSummaryStar;
    @BindView(R.id.m_love_star)
    SimpleRatingBar mLoveStar;
    @BindView(R.id.m_work_star)
    SimpleRatingBar mWorkStar;
    @BindView(R.id.m_money_star)
    SimpleRatingBar mMoneyStar;
    @BindView(R.id.m_lucky_color_ll)
    LinearLayout mLuckyColorLl;
    @BindView(R.id.m_lucky_color)
    TextView mLuckyColor;
    @BindView(R.id.m_lucky_num_ll)
    LinearLayout mLuckyNumLl;
    @BindView(R.id.m_lucky_num)
    TextView mLuckyNum;
    @BindView(R.id.m_grxz_ll)
    LinearLayout mGrxzLl;
    @BindView(R.id.m_grxz)
    TextView mGrxz;
    @BindView(R.id.m_day_notice_ll)
    LinearLayout mDayNoticeLl;
    @BindView(R.id.m_day_notice)
    TextView mDayNotice;
    @BindView(R.id.m_general_txt)
    TextView mGeneralTxt;
    @BindView(R.id.m_love_txt)
    TextView mLoveTxt;
    @BindView(R.id.m_work_txt)
    TextView mWorkTxt;
    @BindView(R.id.m_money_txt)
    TextView mMoneyTxt;
    @BindView(R.id.m_health_txt_ll)
    LinearLayout mHealthTxtLl;
    @BindView(R.id.m_health_txt)
    TextView mHealthTxt;

    /**
     * Raw JSON taken from the arguments. starInfo and constellationInfo are filled by loadData and
     * read by updateViews, so all three stay null until a view has been created.
     */
    String resultJson;
    StarInfo starInfo;
    ConstellationInfo constellationInfo;
    @BindView(R.id.m_summary_index)
    TextView mSummaryIndex;
    @BindView(R.id.m_love_index)
    TextView mLoveIndex;
    @BindView(R.id.m_work_index)
    TextView mWorkIndex;
    @BindView(R.id.m_money_index)
    TextView mMoneyIndex;

    /**
     * The keys "result" and "mStarInfo" must match the ones loadData reads. Keeping the values in
     * the arguments lets them come back when the fragment is recreated.
     */
    public static ConstellationFragment newInstance(String jsonResult, StarInfo starInfo) {
        ConstellationFragment fragment = new ConstellationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("result", jsonResult);
        bundle.putParcelable("mStarInfo", starInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Visibility is only ever changed in one direction here, so the method assumes the views still
     * hold their freshly inflated state. That holds when loadData calls it from onCreateView.
     */
    protected void updateViews() {
        // A rating of 0 replaces the star bar with the text index. For example, love_star 0 hides
        // mLoveStar and shows love_index, while love_star 3 leaves the bar visible, and setRating
        // below sets it to 3.
        if (constellationInfo.summary_star == 0) {
            mSummaryStar.setVisibility(View.GONE);
            mSummaryIndex.setVisibility(View.VISIBLE);
            mSummaryIndex.setText(constellationInfo.general_index);
        }
        if (constellationInfo.love_star == 0) {
            mLoveStar.setVisibility(View.GONE);
            mLoveIndex.setVisibility(View.VISIBLE);
            mLoveIndex.setText(constellationInfo.love_index);
        }
        if (constellationInfo.work_star == 0) {
            mWorkStar.setVisibility(View.GONE);
            mWorkIndex.setVisibility(View.VISIBLE);
            mWorkIndex.setText(constellationInfo.work_index);
        }
        if (constellationInfo.money_star == 0) {
            mMoneyStar.setVisibility(View.GONE);
            mMoneyIndex.setVisibility(View.VISIBLE);
            mMoneyIndex.setText(constellationInfo.money_index);
        }
        // A null optional text hides its whole containing LinearLayout rather than leaving an
        // empty value. The matching setText calls below still run on the hidden views.
        if (constellationInfo.lucky_color == null) {
            mLuckyColorLl.setVisibility(View.GONE);
        }
        if (constellationInfo.lucky_num == null) {
            mLuckyNumLl.setVisibility(View.GONE);
        }
        if (constellationInfo.day_notice == null) {
            mDayNoticeLl.setVisibility(View.GONE);
        }
        if (constellationInfo.health_txt == null) {
            mHealthTxtLl.setVisibility(View.GONE);
        }
        if (constellationInfo.grxz == null) {
            mGrxzLl.setVisibility(View.GONE);
        }
        // Looks up a mipmap drawable whose resource name is starInfo.img. getIdentifier returns 0
        // when no resource has that name, and that case falls back to a fixed default icon.
        int iconId = getResources().getIdentifier(starInfo.img, "mipmap", getContext().getPackageName());
        if (iconId == 0) {
            iconId = R.mipmap.icon_xz_baiyang;
        }

        mXzImgIv.setImageResource(iconId);
        mXzTitleTv.setText(starInfo.title);
        // The dates are shown after a fixed label prefix.
        mXzDateTv.setText("生日 " + starInfo.dates);

        // Ratings of 0 still reach these calls, but their bars were already hidden above.
        mSummaryStar.setRating(constellationInfo.summary_star);
        mLoveStar.setRating(constellationInfo.love_star);
        mWorkStar.setRating(constellationInfo.work_star);
        mMoneyStar.setRating(constellationInfo.money_star);

        mLuckyColor.setText(constellationInfo.lucky_color);
        mLuckyNum.setText(constellationInfo.lucky_num);
        mGrxz.setText(constellationInfo.grxz);
        mDayNotice.setText(constellationInfo.day_notice);
        mGeneralTxt.setText(constellationInfo.general_txt);
        mLoveTxt.setText(constellationInfo.love_txt);
        mWorkTxt.setText(constellationInfo.work_txt);
        mMoneyTxt.setText(constellationInfo.money_txt);
        mHealthTxt.setText(constellationInfo.health_txt);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.get().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must happen before loadData, because updateViews writes to the bound fields.
        View view = inflater.inflate(R.layout.fragment_constellation, null);
        ButterKnife.bind(this, view);
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    /**
     * starInfo and constellationInfo are set before updateViews reads them. The JSON is parsed
     * again each time this runs, that is, once per created view.
     */
    protected void loadData() {
        if (getArguments() != null) {
            resultJson = getArguments().getString("result");
            starInfo = getArguments().getParcelable("mStarInfo");
            constellationInfo = GsonUtils.jsonToBean(resultJson, ConstellationInfo.class);
        } else {
            // With no arguments, only a load-failure toast is shown here.
            showToast("数据加载失败,请下拉刷新重试");
        }
        updateViews();
    }
}
