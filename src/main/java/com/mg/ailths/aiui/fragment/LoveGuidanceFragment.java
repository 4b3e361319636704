/*
 * Shows a two-column grid of love guidance tools and opens ChatActivity for the tapped one. The
 * tool list is a JSON array fetched with request 1018 and stored in SPUtils under
 * LOVE_GUIDANCE_DATA_KEY. setupViews shows the stored copy when one exists and fetches only when
 * none does. Pull-to-refresh fetches again after a network check, and each successful reply both
 * redraws the grid and overwrites the stored copy. Failed fetches stop the refresh indicator and
 * retry through a retryCount field shared by all fetches.
 */
package com.mg.ailths.aiui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.toast.Toaster;
import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.main.ChatActivity;
import com.mg.ailths.aiui.adapter.chat.ToolsAdapter;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.ApiCallback;
import com.mg.ailths.network.bean.ToolsBean;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.Utils;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoveGuidanceFragment extends BaseFragment {
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.love_guidance_refresh_layout)
    SmartRefreshLayout loveGuidanceRefreshLayout;

    @BindView(R.id.m_lover_rv)
    RecyclerView mLoverRv;

    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Never reset here, so retries are capped at three for the fragment's whole life, including
     * those after a pull-to-refresh.
     */
    private int retryCount = MAX_RETRY_COUNT;


    private final List<ToolsBean> guidanceList = new ArrayList<>();

    private ToolsBean selectedTool = null;

    private ToolsAdapter guidanceAdapter;

    HashMap<String, List<ToolsBean>> guidanceMap;

    /**
     * Request 1018 carries content=loveGuidance; showGuidance parses the reply as the tool array
     * itself, not wrapped in an object.
     */
    private void loadGuidance(int retryCount) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("content", "loveGuidance");
        ApiRequests.sendChatMessage(requireActivity(), "1018", GsonUtils.beanToJson(paramMap), 0, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                showGuidance(result);
                // The raw reply is cached, so the next start shows exactly this response without a
                // request.
                SPUtils.put("LOVE_GUIDANCE_DATA_KEY", result);
                loveGuidanceRefreshLayout.finishRefresh();

            }

            @Override
            public void onFailure(String code, String message) {
                // The indicator stops even when a retry is about to start, so retries run without
                // a visible spinner.
                loveGuidanceRefreshLayout.finishRefresh();
                // Same rule as HomeFragment: retries while the field has tries left.
                if (LoveGuidanceFragment.this.retryCount <= 0) {
                    return;
                }
                LoveGuidanceFragment.this.retryCount -= 1;
                loadGuidance(LoveGuidanceFragment.this.retryCount);
            }
        });
    }

    private void autoRefresh() {
        // Starts the refresh animation and, through the listener set in setupViews, a fetch.
        loveGuidanceRefreshLayout.autoRefresh();

    }

    /**
     * secondContent is written onto the adapter's own item, so the change stays on that object for
     * later taps.
     */
    private void onGuidanceItemClick(RecyclerView parent, View view, int position) {
        ToolsBean tool = guidanceAdapter.getItem(position);
        tool.secondContent = "好的请开始你的提问";

        Intent intent = new Intent(requireActivity(), ChatActivity.class);
        intent.putExtra("TITLE", tool.getName());
        intent.putExtra("TEXT", tool);
        intent.putExtra("PROMPT_ID", tool.promptId);
        startActivity(intent);

    }

    private void setupViews() {
        Utils.setStatusBar(getActivity(), mRootLl);
        // Only pull-down is used; load-more is switched off.
        loveGuidanceRefreshLayout.setEnableLoadMore(false);
        // A missing cache reads back as the default, so the first launch fetches, and later
        // launches show the stored reply until the user refreshes.
        Object guidanceDataJson = SPUtils.get("LOVE_GUIDANCE_DATA_KEY", "");
        if (!"".equals(guidanceDataJson)) {
            showGuidance((String) SPUtils.get("LOVE_GUIDANCE_DATA_KEY", ""));
        } else {
            loadGuidance(0);
        }

        loveGuidanceRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
                // Without a connection the refresh ends at once with a toast, and the shown list
                // and retry budget stay untouched.
                if (!Utils.isHasNet(requireContext())) {
                    Toaster.show("请检查网络后刷新!");
                    loveGuidanceRefreshLayout.finishRefresh();
                    return;
                }
                loadGuidance(0);
            }
        });


    }

    /**
     * Each call builds a new adapter and a new two-column layout manager, so the grid is replaced
     * outright rather than updated in place.
     */
    public void showGuidance(String result) {
        List<ToolsBean> items = GsonUtils.jsonToList(result, ToolsBean.class);
        guidanceAdapter = new ToolsAdapter(requireContext(), R.layout.item_love_guidance);
        guidanceAdapter.setItems(items);
        guidanceAdapter.setOnItemClickListener((parent, view, position) -> onGuidanceItemClick(parent, view, position));
        mLoverRv.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        mLoverRv.setAdapter(guidanceAdapter);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the pager, so the root gets the pager's layout params, which the pager
        // can measure when the title bar padding resizes it.
        View view = inflater.inflate(R.layout.fragment_love_guidance, container, false);
        ButterKnife.bind(this, view);
        RxBus.get().register(this);
        // setupViews uses the bound views, so it must come after bind.
        setupViews();
        return view;
    }

}
