/*
 * Shows one tab of emojis in a four-column grid, with pull-to-refresh and a preview dialog on tap.
 * The tab index from the arguments selects the source: tab 0 reads the collected emojis stored
 * under EMOJI_COLLECT_DATA, and any other tab reads EMOJI_LIST and keeps the items whose type
 * equals the tab number. Loading runs on a background executor and hands its result to the UI
 * thread, which refills the emojis list and notifies the adapter. initView sets the grid up once
 * per created view from onResume. An RxBus "refresh" event for EMOJI_COLLECT_DATA reloads the
 * collection tab at once.
 */
package com.mg.ailths.aiui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mg.ailths.BaseApplication;
import com.mg.ailths.R;
import com.mg.ailths.aiui.adapter.chat.BaseClickAdapter;
import com.mg.ailths.aiui.adapter.chat.EmojiAdapter;
import com.mg.ailths.aiui.dialog.EmojiPreviewDialog;
import com.mg.ailths.network.bean.EmojiInfo;
import com.mg.ailths.api2.AppExecutors;
import com.mg.ailths.event.RefreshEvent;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.utils.SPUtils;
import com.mg.ailths.utils.Utils;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class EmojiListFragment extends BaseFragment {
    /**
     * Tab index whose items come from the stored collection instead of the filtered full list.
     * tabIndex defaults to this value when no arguments are present.
     */
    public static final int COLLECT_TAB = 0;
    @BindView(R.id.ai_emoji_rv)
    RecyclerView aiEmojiRv;

    @BindView(R.id.m_emoji_refresh)
    SmartRefreshLayout mEmojiRefresh;
    /**
     * Touched only on the UI thread, and only cleared and refilled, never reassigned. The
     * reference handed to the adapter and to the preview dialog therefore stays the same list.
     */
    private final List<EmojiInfo.ListDTO> emojis = new ArrayList<>();
    private EmojiAdapter emojiAdapter;
    /**
     * Set from the "index" argument in initView. It is also the type an item must carry to appear
     * on a non-collection tab; for example, 3 keeps items whose type is "3".
     */
    int tabIndex;
    /**
     * Guards initView against repeated onResume calls; onCreateView resets it.
     */
    private boolean dataLoaded = false;

    /**
     * The index is kept in the arguments so the tab survives fragment recreation and can be read
     * back in initView.
     */
    public static EmojiListFragment newInstance(int index) {
        EmojiListFragment fragment = new EmojiListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadEmojis() {
        AppExecutors.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The items are read here and replace the shown list on the UI thread, which the
                // adapter reads it from, so each load replaces the items instead of appending.
                List<EmojiInfo.ListDTO> loaded = new ArrayList<>();
                if (tabIndex == COLLECT_TAB) {
                    // The "[]" default stands for an empty collection when nothing has been stored
                    // yet.
                    List<EmojiInfo.ListDTO> dtos = GsonUtils.jsonToList((String) SPUtils.get("EMOJI_COLLECT_DATA", "[]"), EmojiInfo.ListDTO.class);
                    loaded.addAll(dtos);
                } else {
                    String emojiJson = (String) SPUtils.get("EMOJI_LIST", "");
                    if ("".equals(emojiJson)){
                        loaded.addAll(GsonUtils.jsonToList(emojiJson,EmojiInfo.ListDTO.class));
                    }else {
                        // The stored full list is narrowed to this tab; for example, tab 2 keeps
                        // only items whose type is "2".
                        loaded.addAll(filterByType(GsonUtils.jsonToList(emojiJson,EmojiInfo.ListDTO.class), String.valueOf(tabIndex)));
                    }
                }
                runOnUiThread(new Runnable() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void run() {
                        emojis.clear();
                        emojis.addAll(loaded);
                        // This callback runs later, possibly after the view is gone, so the bound
                        // refresh layout is null-checked. finishRefresh stops the indicator
                        // started by autoRefresh or by a pull.
                        if (mEmojiRefresh != null) {
                            mEmojiRefresh.finishRefresh();
                        }
                        // emojiAdapter is created in initView, so a load that finishes before then
                        // only fills the list.
                        if (emojiAdapter != null) {
                            emojiAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Passes the whole current list and the tapped position, so the dialog can open on that emoji
     * and page through the others.
     */
    private void showEmojiPreview(List<EmojiInfo.ListDTO> emojiList, int position) {
        EmojiPreviewDialog emojiPreviewDialog = new EmojiPreviewDialog(requireContext());
        emojiPreviewDialog.setEmojiList(emojiList);
        emojiPreviewDialog.setCurrentIndex(position);
        emojiPreviewDialog.show();
    }

    /**
     * Keeps, in their original order, the items whose getType() equals type. It uses a stream on
     * API 24 and above and a plain loop below, because java.util.stream is available on Android
     * only from API 24. equals is called on each item's type, so every item needs a non-null type.
     */
    public static List<EmojiInfo.ListDTO> filterByType(List<EmojiInfo.ListDTO> list, String type) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //filter() 方法需要一个 Predicate 对象作为参数，Predicate 是一个函数式接口，可以使用 Lambda 表达式来简化对象的创建。
            Stream<EmojiInfo.ListDTO> stream = list.stream();
            Stream<EmojiInfo.ListDTO> filtered = stream.filter(o -> o.getType().equals(type));
            return filtered.collect(Collectors.toList());
        } else {
            List<EmojiInfo.ListDTO> kept = new ArrayList<>();
            for (EmojiInfo.ListDTO o : list) {
                if (o.getType().equals(type)) {
                    kept.add(o);
                }
            }
            return kept;
        }
    }

    /**
     * Called from every onResume but does its work only the first time after each new view;
     * onCreateView resets dataLoaded.
     */
    protected void initView() {
        if (dataLoaded)
            return;
        dataLoaded = true;
        // Without arguments, tabIndex stays at its default of 0, so the collection tab is shown
        // after the toast.
        if (getArguments() != null) {
            emojis.clear();
            tabIndex = getArguments().getInt("index");
        } else {
            showToast("数据加载失败,请下拉刷新重试");
        }
        // A new adapter, decoration and layout manager are set up for each new RecyclerView,
        // because dataLoaded is reset per view.
        emojiAdapter = new EmojiAdapter(requireContext());
        emojiAdapter.setOnItemClickListener(new BaseClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View v, int position) {
                showEmojiPreview(emojis, position);
            }
        });
        emojiAdapter.setItems(emojis);
        aiEmojiRv.setAdapter(emojiAdapter);
        // With no item animator, notifyDataSetChanged redraws the grid without change animations.
        aiEmojiRv.setItemAnimator(null);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 4);
        aiEmojiRv.setLayoutManager(gridLayoutManager);
        aiEmojiRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each cell gets 9 dp of space on its right and 11 dp below it, converted to
                // pixels for the current screen density.
                outRect.set(0, 0, Utils.dip2px(requireContext(), 9.0F), Utils.dip2px(requireContext(), 11.0F));
            }
        });

        // Items arrive only through pull-to-refresh, so load-more is marked as having no more
        // data.
        mEmojiRefresh.finishLoadMoreWithNoMoreData();

        mEmojiRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both manual pulls and the automatic refresh below check connectivity first.
                // Without a network, nothing is loaded and the refresh is ended at once so the
                // indicator does not keep spinning.
                if (!Utils.isHasNet(BaseApplication.getInstance())) {
                    showToast("请检查网络后刷新!");
                    mEmojiRefresh.finishRefresh();
                    return;
                }
                loadEmojis();
            }
        });
        // Starts the first load through the refresh listener, with the refresh indicator shown
        // while it runs.
        mEmojiRefresh.autoRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from creation to destruction, so the refresh subscription outlives any single
        // view. It is paired with unregister in onDestroy.
        RxBus.get().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji_list, null);
        ButterKnife.bind(this, view);
        // A new view needs its adapter and listeners again, so resetting the flag makes the next
        // onResume run initView in full.
        dataLoaded = false;
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Subscribe(
            tags = {
                    @Tag("refresh")
            }
            , thread = EventThread.MAIN_THREAD
    )
    public void onRefresh(RefreshEvent refresh) {
        if (refresh.key.equals("EMOJI_COLLECT_DATA")) {
            if (tabIndex == COLLECT_TAB) {
                emojis.clear();
                List<EmojiInfo.ListDTO> dtos = GsonUtils.jsonToList((String) SPUtils.get("EMOJI_COLLECT_DATA", "[]"), EmojiInfo.ListDTO.class);
                emojis.addAll(dtos);
            }
            if (emojiAdapter != null) {
                emojiAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; the dataLoaded flag turns repeat calls into no-ops.
        initView();
    }
}
