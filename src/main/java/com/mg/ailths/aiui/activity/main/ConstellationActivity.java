/*
 * Shows star-sign forecasts. initView sets the title, builds five period tabs on the
 * MagicIndicator, then opens a dialog with a grid of signs. Tapping a sign needs a logged-in user
 * and VIP; otherwise the user is sent to login or to VipCenterActivity. For a VIP user,
 * loadFortune sends request "1043" for that sign and reads five texts from the JSON reply.
 * initPages then fills the ViewPager with one ConstellationFragment per tab, binds the indicator
 * and closes the dialog. The pager gets its adapter only after the first successful load, while
 * the tabs exist from the start.
 */
package com.mg.ailths.aiui.activity.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.activity.mine.VipCenterActivity;
import com.mg.ailths.aiui.adapter.ConstellationNavigatorAdapter;
import com.mg.ailths.aiui.adapter.ConstellationPagerAdapter;
import com.mg.ailths.aiui.adapter.ConstellationsAdapter;
import com.mg.ailths.aiui.adapter.PagerTitleAdapter;
import com.mg.ailths.aiui.fragment.ConstellationFragment;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.ApiCallback;
import com.mg.ailths.api2.DataRepository;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.api2.VipManager;
import com.mg.ailths.network.bean.StarInfo;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.MyCommonNavigator;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.widget.GridViewForScrollView;
import com.mobile.auth.gatewayauth.utils.ReflectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ConstellationActivity extends BaseActivity {
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_constellation_type_magic)
    MagicIndicator mConstellationTypeMagic;
    @BindView(R.id.m_constellation_view_pager)
    ViewPager mConstellationViewPager;

    private ConstellationPagerAdapter pagerAdapter;
    private final List<String> tabTitles = new ArrayList<>();
    /**
     * Its length (5) decides how many pages initPages builds, and its order must match the order
     * in which loadFortune fills forecastTexts.
     */
    String[] dayTabs = {"今日", "明日", "本周", "本月", "今年"};
    /**
     * Twelve icon resource ids, handed to ConstellationsAdapter through setPicResIds next to the
     * stars list.
     */
    int[] starIcons = {
            R.mipmap.icon_xz_shuiping, R.mipmap.icon_xz_shuangyu, R.mipmap.icon_xz_baiyang,
            R.mipmap.icon_xz_jinniu, R.mipmap.icon_xz_shuangzi, R.mipmap.icon_xz_juxie,
            R.mipmap.icon_xz_shizi, R.mipmap.icon_xz_chunv, R.mipmap.icon_xz_tiancheng,
            R.mipmap.icon_xz_tianxie, R.mipmap.icon_xz_shoushe, R.mipmap.icon_xz_mojie
    };
    ConstellationsAdapter starsAdapter;
    Dialog dialog;
    /**
     * Filled when the dialog opens; the click handler, loadFortune and initPages all index it by
     * the grid position that was tapped.
     */
    List<StarInfo> stars;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Reused for every load: it is cleared and refilled in a fixed day, tomorrow, week, month,
     * year order.
     */
    private final List<String> forecastTexts = new ArrayList<>();

    private void showStarDialog() {
        dialog = new Dialog(this) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // The back key in the dialog finishes the activity returned by
                // ReflectionUtils.getActivity(), then still passes the key on to the default
                // dialog handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ReflectionUtils.getActivity().finish();
                }
                return super.onKeyDown(keyCode, event);
            }
        };
        dialog.setContentView(R.layout.dialog_constellation);
        // Touching outside does not close the dialog; it stays open until a load succeeds or back
        // is pressed.
        dialog.setCanceledOnTouchOutside(false);
        GridView constellationGv = (GridViewForScrollView) dialog.findViewById(R.id.m_constellation_gv);
        starsAdapter = new ConstellationsAdapter(ConstellationActivity.this, new ConstellationsAdapter.OnStarClickListener() {
            @Override
            public void onStarClick(int position) {
                // Login is checked before VIP, so a logged-out user never reaches the VIP screen
                // from here.
                if (!UserManager.getInstance().isLogin()) {
                    Utils.goLogin(ConstellationActivity.this);
                    return;
                }
                if (VipManager.getInstance().isVip()) {
                    loadFortune(stars.get(position).star, position);
                } else {
                    ConstellationActivity.this.startActivity(new Intent(ConstellationActivity.this, VipCenterActivity.class));
                }
            }
        });
        // Set before show, so stars is filled before any tap can reach the listener.
        stars = DataRepository.getInstance().getStars();
        starsAdapter.setStars(stars);
        starsAdapter.setPicResIds(starIcons);
        constellationGv.setAdapter(starsAdapter);
        dialog.show();
    }

    @Override
    protected void initView() {
//        初始化沉浸式
        applyImmersionBarForView(findViewById(R.id.m_root_ll));
        setTitleText("星座运势");
        pagerAdapter = new ConstellationPagerAdapter(getSupportFragmentManager());
        initBackButton();
        initTabs(dayTabs);
        showStarDialog();
    }

    /**
     * Asks for every period at once. Each need flag is "1", and with the day text that gives the
     * five fields read in onSuccess. The params map is sent as JSON.
     */
    public void loadFortune(String star, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("needMonth", "1");
        params.put("needTomorrow", "1");
        params.put("needWeek", "1");
        params.put("needYear", "1");
        params.put("star", star);
        ApiRequests.request(this, "1043", GsonUtils.beanToJson(params), new ApiCallback() {
            @Override
            public void onSuccess(String responseData) {
                // An empty reply is ignored and the dialog stays open.
                if (!StringUtil.isEmpty(responseData)) {
                    JSONObject dataObject;
                    try {
                        dataObject = new JSONObject(responseData);
                        // The add order fixes which text lands on which tab. A missing key throws
                        // before dismiss is reached, and the dialog stays open for another pick.
                        forecastTexts.clear();
                        forecastTexts.add(dataObject.getString("day"));
                        forecastTexts.add(dataObject.getString("tomorrow"));
                        forecastTexts.add(dataObject.getString("week"));
                        forecastTexts.add(dataObject.getString("month"));
                        forecastTexts.add(dataObject.getString("year"));
                        initPages(forecastTexts, stars.get(position));
                        dialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public void initTabs(String[] tabs) {
        // Appends to tabTitles without clearing it first.
        for (int i = 0; i <= tabs.length - 1; i++) {
            tabTitles.add(tabs[i]);
        }
        PagerTitleAdapter adapter = new ConstellationNavigatorAdapter();
        adapter.setPager(mConstellationViewPager);
        adapter.addTitleList(tabTitles);
        MyCommonNavigator commonNavigator = new MyCommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(adapter);
        mConstellationTypeMagic.setNavigator(commonNavigator);
        // Marks the first tab selected before the pager has an adapter or any page.
        mConstellationTypeMagic.onPageSelected(0);
    }

    public void initPages(List<String> texts, StarInfo starInfo) {
        fragments.clear();
        // texts must hold at least dayTabs.length entries; forecastTexts holds exactly five, so
        // index 0 (day) through 4 (year) map to the five tabs.
        for (int i = 0; i <= dayTabs.length - 1; i++) {
            ConstellationFragment fragment = ConstellationFragment.newInstance(texts.get(i), starInfo);
            fragments.add(fragment);
        }
        pagerAdapter.setFragments(fragments);
        mConstellationViewPager.setAdapter(pagerAdapter);
        // With five fragments, min(5, 5) = 5 keeps every page alive off screen, so switching tabs
        // does not rebuild them.
        mConstellationViewPager.setOffscreenPageLimit(Math.min(fragments.size(), 5));
        mConstellationViewPager.addOnPageChangeListener(pageChangeListener);
        mConstellationViewPager.setCurrentItem(0);
        // Links the indicator to the pager, so swipes move the tab highlight and taps on tabs go
        // through the adapter's setPager.
        ViewPagerHelper.bind(mConstellationTypeMagic, mConstellationViewPager);
    }

    /**
     * On each selection it sets the pager's current item to the page that was just selected.
     */
    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            mConstellationViewPager.setCurrentItem(position);

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_constellation;
    }
}
