/*
 * Shows emoji packs as one tab and one pager page per emoji category, with a fixed favourites
 * category inserted first. On start it either rebuilds tabs and pages from the category and emoji
 * JSON cached in SPUtils, or, when either cache is empty, requests both from the server at the
 * same time. Each successful response is cached and then applied. Because the two responses can
 * arrive in either order, setupTypeTabs rebuilds the pages when the emoji list is already held,
 * and setupEmojiPages builds no pages while there are no category titles. Category titles must be
 * set before pages, since each page is built from the category at the same index.
 */
package com.mg.ailths.aiui.activity.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.BaseActivity;
import com.mg.ailths.aiui.adapter.ConstellationNavigatorAdapter;
import com.mg.ailths.aiui.adapter.ConstellationPagerAdapter;
import com.mg.ailths.aiui.fragment.EmojiListFragment;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.NetworkCallbacks.ApiCallback;
import com.mg.ailths.api.NetworkCallbacks.CallbackHelper;
import com.mg.ailths.network.bean.EmojiInfo;
import com.mg.ailths.network.bean.EmojiTypeBean;
import com.mg.ailths.network.bean.EmojiTypeResult;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.MyCommonNavigator;
import com.mg.ailths.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class EmojiPackActivity extends BaseActivity {

    @BindView(R.id.m_emoji_type_magic)
    MagicIndicator mEmojiTypeMagic;
    @BindView(R.id.m_emoji_view_pager)
    ViewPager mEmojiViewPager;
    /**
     * Pager adapter created once in initView; every setupEmojiPages call swaps its fragment list
     * and attaches it to the pager again.
     */
    private ConstellationPagerAdapter pagerAdapter;
    /**
     * Last emoji list passed to setupEmojiPages; setupTypeTabs checks it to tell whether the list
     * response arrived before the categories.
     */
    private final List<EmojiInfo.ListDTO> emojiItems = new ArrayList<>();
    /**
     * Categories with the favourites entry at index 0, so index i here matches tab i and page i.
     */
    private final List<EmojiTypeBean> emojiTypes = new ArrayList<>();
    /**
     * Tab titles taken from emojiTypes; their count sets how many pages setupEmojiPages builds.
     */
    private final List<String> typeTitles = new ArrayList<>();
    private final ArrayList<Fragment> pageFragments = new ArrayList<>();
    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            mEmojiViewPager.setCurrentItem(position);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emoji_pack;
    }

    /**
     * 获取表情包列表
     */
    public void fetchEmojiList(int pageIndex) {
        // Requests the emoji list with request id 1083 and a fixed code parameter. pageIndex is
        // passed through to choose the starting page.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("code", "Tmh_Q8ukCPXenD3hqg-MYnR-fswElOmJqwvFUDc_3P3lMUPpMDop8ihO2Yt6L3hBo_oSpIpumcmqcI0TYCDx2R9Ta-e3dryEC3Vr0ac3JeciGiPWnWYsjRgd3D0");
        ApiRequests.getData(this, "1083", GsonUtils.beanToJson(paramsMap), new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                showToast("数据加载失败,请下拉刷新重试");
            }

            @Override
            public void onSuccess(String res) {
                // An empty body is treated like a failure: the toast is shown and nothing is
                // cached or built.
                if (!com.mg.ailths.utils.StringUtil.isEmpty(res)) {
                    EmojiInfo info  = GsonUtils.jsonToBean(res, EmojiInfo.class);
                    // The emoji part is cached under EMOJI_LIST before the pages are built, so a
                    // later start can use the cache and skip this request.
                    SPUtils.put("EMOJI_LIST", GsonUtils.beanToJson(info.getEmoji()));
                    setupEmojiPages(info.getEmoji(), pageIndex);
                } else {
                    showToast("数据加载失败,请下拉刷新重试");
                }
            }

            @Override
            public void onError(String error, String msg) {
                CallbackHelper.handleError(this, error, msg);
            }
        });
    }

    @Override
    protected void initView() {
        applyImmersionBarForView(findViewById(R.id.m_root_ll));
        setTitleText("表情包");
        pagerAdapter = new ConstellationPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        // The cache is used only when both keys hold non-empty JSON; if either is missing, both
        // requests are made and their results overwrite what was cached.
        if (!"".equals(SPUtils.get("EMOJI_TYPE", "")) && !"".equals(SPUtils.get("EMOJI_LIST", ""))) {
            // Tabs go first so that typeTitles is filled when the pages are built; setupEmojiPages
            // loops over the titles and would build no pages if called first.
            setupTypeTabs(GsonUtils.jsonToList((String) SPUtils.get("EMOJI_TYPE", ""),
                                                                    EmojiTypeBean.class));
            // Start page 1 is the first server category, because page 0 is the favourites entry.
            setupEmojiPages(GsonUtils.jsonToList((String) SPUtils.get("EMOJI_LIST", ""),
                                                                                EmojiInfo.ListDTO.class), 1);
        } else {
            fetchEmojiTypes();
            fetchEmojiList(1);
        }
    }

    /**
     * setup list
     */
    public void setupEmojiPages(List<EmojiInfo.ListDTO> emojiList, int pageIndex) {
        // Both lists are emptied first, so each call replaces all pages instead of appending.
        // Example: with two server categories, emojiTypes holds three entries (favourites, then
        // the two), three EmojiListFragment pages are built, and pageIndex 1 opens on the first
        // server category.
        emojiItems.clear();
        pageFragments.clear();
        emojiItems.addAll(emojiList);
        for (int i = 0; i <= typeTitles.size() - 1; i++) {
            // The page receives only the category type, parsed as an int; a non-numeric type
            // string makes Integer.parseInt throw NumberFormatException.
            EmojiListFragment emojiFragment = EmojiListFragment.newInstance(Integer.parseInt(emojiTypes.get(i).getType()));
            pageFragments.add(emojiFragment);
        }
        pagerAdapter.setFragments(pageFragments);
        mEmojiViewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every category page stays created once
        // built instead of being recreated on swipe.
        mEmojiViewPager.setOffscreenPageLimit(pageFragments.size());
        mEmojiViewPager.addOnPageChangeListener(pageChangeListener);
        mEmojiViewPager.setCurrentItem(pageIndex);
        // ViewPagerHelper forwards the pager's scroll and selection events to the indicator, so
        // the highlighted tab follows swipes.
        ViewPagerHelper.bind(mEmojiTypeMagic, mEmojiViewPager);
    }

    /**
     * setup tabs
     */
    public void setupTypeTabs(List<EmojiTypeBean> emojiTypeList) {
        // Earlier categories are replaced. The favourites entry with type 0 is inserted at index 0
        // on every call, and the cache holds only the server categories, so it is not duplicated
        // when tabs come from the cache.
        emojiTypes.clear();
        typeTitles.clear();
        emojiTypes.addAll(emojiTypeList);
        //手动添加
        EmojiTypeBean emojiTypeBean = new EmojiTypeBean();
        emojiTypeBean.setName("收藏");
        emojiTypeBean.setType("0");
        emojiTypes.add(0, emojiTypeBean);
        for (int j = 0; j <= emojiTypes.size() - 1; j++) {
            typeTitles.add(emojiTypes.get(j).getName());
        }
        ConstellationNavigatorAdapter constellationNavigatorAdapter = new ConstellationNavigatorAdapter();
        constellationNavigatorAdapter.setPager(mEmojiViewPager);
        constellationNavigatorAdapter.addTitleList(typeTitles);

        MyCommonNavigator commonNavigator = new MyCommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(constellationNavigatorAdapter);
        mEmojiTypeMagic.setNavigator(commonNavigator);
        // The indicator is marked on page 1, matching the start page 1 that setupEmojiPages
        // selects.
        mEmojiTypeMagic.onPageSelected(1);
        // Types and list are fetched at once: when the list came first, its pages are built now.
        if (!emojiItems.isEmpty()) {
            // A copy is passed because setupEmojiPages clears emojiItems before adding its
            // argument; passing the field itself would empty it and leave no data.
            setupEmojiPages(new ArrayList<>(emojiItems), 1);
        }
    }

    /**
     * 获取表情包分类
     */
    public void fetchEmojiTypes() {
        // Requests categories with request id 1084 and the same fixed code. The raw server
        // categories, without the favourites entry, are cached under EMOJI_TYPE before the tabs
        // are built.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("code", "Tmh_Q8ukCPXenD3hqg-MYnR-fswElOmJqwvFUDc_3P3lMUPpMDop8ihO2Yt6L3hBo_oSpIpumcmqcI0TYCDx2R9Ta-e3dryEC3Vr0ac3JeciGiPWnWYsjRgd3D0");
        ApiRequests.getData(this, "1084", GsonUtils.beanToJson(paramsMap), new ApiCallback() {
            @Override
            public void onFailure(String msg) {
                showToast("数据加载失败,请下拉刷新重试");
            }

            @Override
            public void onSuccess(String res) {
                if (!com.mg.ailths.utils.StringUtil.isEmpty(res)) {
                    EmojiTypeResult result  = GsonUtils.jsonToBean(res, EmojiTypeResult.class);
                    SPUtils.put("EMOJI_TYPE", GsonUtils.beanToJson(result.getType()));
                    setupTypeTabs(result.getType());
                } else {
                    showToast("数据加载失败,请下拉刷新重试");
                }
            }

            @Override
            public void onError(String error, String msg) {
                CallbackHelper.handleError(this, error, msg);
            }
        });
    }
}
