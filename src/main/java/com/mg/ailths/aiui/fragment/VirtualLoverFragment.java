/*
 * Shows a single-column list of virtual lovers: locally saved custom entries placed ahead of a
 * server list. initData runs on creation and after returning from the exclusive lover screen. It
 * loads both lists from SPUtils and fetches from the server only when no server list is cached.
 * Pull-to-refresh fetches again if a network is present. A successful fetch rebuilds the adapter
 * and caches the raw response.
 */
package com.mg.ailths.aiui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.Toaster;
import com.hwangjr.rxbus.RxBus;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.main.CallActivity;
import com.mg.ailths.aiui.activity.main.ExclusiveLoverActivity;
import com.mg.ailths.aiui.adapter.chat.BaseClickAdapter;
import com.mg.ailths.aiui.adapter.chat.VirtualLoverAdapter;
import com.mg.ailths.network.bean.VirtualLoverBean;
import com.mg.ailths.api.ApiRequests;
import com.mg.ailths.api.NetworkCallbacks.ApiCallback;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.UmengUtil;
import com.mg.ailths.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VirtualLoverFragment extends Fragment {
    private static final int MAX_RETRY_COUNT = 3;
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_virtual_lover_rv)
    RecyclerView mVirtualLoverRv;

    @BindView(R.id.m_exclusive_lover_ll)
    LinearLayout mExclusiveLoverLl;
    @BindView(R.id.m_exclusive_lover_iv)
    ImageView mExclusiveLoverIv;
    @BindView(R.id.m_exclusive_lover_tv)
    TextView mExclusiveLoverTv;
    @BindView(R.id.love_virtual_lover_sl)
    SmartRefreshLayout loveVirtualLoverSl;

    private VirtualLoverAdapter adapter;
    /**
     * Shared by all fetches rather than reset per call; each retry decrements it and passes the
     * new value as the next call's budget.
     */
    private int retryCount = MAX_RETRY_COUNT;
    private  List<VirtualLoverBean> loverList = new ArrayList();
    /**
     * Custom entries are inserted at the front of loverList, so their adapter positions match
     * their indexes here.
     */
    private  List<VirtualLoverBean> customLoverList = new ArrayList();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_virtual_lover, null);
        // Views must be bound before initData, which uses mRootLl, the refresh layout and the
        // RecyclerView.
        ButterKnife.bind(this, view);
        RxBus.get().register(this);
        initData();

        return view;
    }

    private void fetchLovers(int retry) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", "chatRoleAnchor");
        ApiRequests.sendChatMessage(requireActivity(), "1018", GsonUtils.beanToJson(map), 0, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // The server list replaces loverList and the custom entries are prepended again,
                // so nothing carries over from the previous list.
                loverList = GsonUtils.jsonToList(response, VirtualLoverBean.class);
                loverList.addAll(0, customLoverList);

                setupAdapter(loverList);
                // Only the raw response is cached, without the custom entries, so a later initData
                // can prepend them without duplicates.
                SPUtils.put("VIRTUAL_LOVER_DATA_KEY", response);
                loveVirtualLoverSl.finishRefresh();
            }

            @Override
            public void onError(String code, String msg) {
                // With a budget of zero or less there is no retry; the refresh indicator is simply
                // stopped.
                if(retry <= 0){
                    loveVirtualLoverSl.finishRefresh();
                    return;
                }
                // Example: with retryCount at 3, successive failures retry with 2, 1 and 0, and
                // the failure of the call given 0 ends the chain. The indicator is finished as
                // soon as the retry is sent.
                retryCount -= 1;
                fetchLovers(retryCount);
                loveVirtualLoverSl.finishRefresh();
            }
        });
    }

    private void autoRefresh(){
        loveVirtualLoverSl.autoRefresh();
    }

    private void onItemClick(RecyclerView parent, View itemView, int position) {
        VirtualLoverBean bean = adapter.getItem(position);
        // subName is copied into firstContent before the bean is passed to CallActivity under the
        // CALL extra.
        bean.setFirstContent(bean.getSubName());

        Intent intent = new Intent(requireActivity(), CallActivity.class);
        intent.putExtra("CALL", bean);
        startActivity(intent);
        UmengUtil.exportEvent("虚拟恋人", bean.getName());
    }

    private void initData() {
        Utils.setStatusBar(getActivity(), mRootLl);
        loveVirtualLoverSl.setEnableLoadMore(false);
        // An empty stored string leaves customLoverList as it was, which matters when initData
        // runs again.
        if (!"".equals(SPUtils.get("CUSTOM_VIRTUAL_LOVER_KEY", ""))) {
            customLoverList = GsonUtils.jsonToList((String) SPUtils.get("CUSTOM_VIRTUAL_LOVER_KEY", ""), VirtualLoverBean.class);
        }

        // A cached server list is shown without a network call. Otherwise the server is queried
        // with a budget of 0, so there are no retries.
        if (!"".equals(SPUtils.get("VIRTUAL_LOVER_DATA_KEY", ""))) {
            loverList = GsonUtils.jsonToList((String) SPUtils.get("VIRTUAL_LOVER_DATA_KEY", ""), VirtualLoverBean.class);
            loverList.addAll(0, customLoverList);

            setupAdapter(loverList);
        } else {
            fetchLovers(0);
        }

        loveVirtualLoverSl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Offline refreshes end at once with a toast and start no request.
                if (!Utils.isHasNet(requireContext())) {
                    Toaster.show("请检查网络后刷新!");
                    loveVirtualLoverSl.finishRefresh();
                    return;
                }
                fetchLovers(0);
            }
        });
    }

    public void setupAdapter(List<VirtualLoverBean> list) {
        // Each call builds a new adapter, and the listeners read the adapter field, so they act on
        // the newest adapter.
        adapter = new VirtualLoverAdapter(requireContext());
        adapter.setItems(list);
        adapter.setOnItemClickListener((parent, itemView, position) -> {
            onItemClick(parent, itemView, position);
        });

        adapter.setOnItemChildClickListener(R.id.del_tv, new BaseClickAdapter.OnItemChildClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemChildClick(RecyclerView parent, View childView, int position) {
                // Relies on custom entries holding the first positions. With 2 custom and 5 server
                // items, position 1 is the second custom entry in both lists. The shortened custom
                // list is saved, so later loads omit the deleted entry.
                customLoverList.remove(position);
                adapter.getItems().remove(position);
                adapter.notifyDataSetChanged();
                SPUtils.put("CUSTOM_VIRTUAL_LOVER_KEY", GsonUtils.beanToJson(customLoverList));
            }
        });

        // A span count of 1 lays the items out in a single column.
        mVirtualLoverRv.setLayoutManager(new GridLayoutManager(requireContext(), 1));
        mVirtualLoverRv.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 700://从专属恋人页返回，重新加载
                // Rebuilds everything from storage, including the adapter and the refresh
                // listener, so the list matches what is now stored.
                initData();
                break;
        }
    }

    @OnClick({R.id.m_exclusive_lover_ll})
    public void onViewClicked(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.m_exclusive_lover_ll:
                intent.setClass(requireContext(), ExclusiveLoverActivity.class);
                startActivityForResult(intent, 700);
                break;
        }
    }
}
