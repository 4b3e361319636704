/*
 * Lists saved chat history records of type 0 in a vertical list and queries ten at a time. The
 * first page loads in initView, and more pages are appended when the SmartRefreshLayout fires
 * load-more. Each query runs on the IO executor, and its result is posted to the main thread
 * before the adapter or the refresh layout is touched. Tapping a row opens
 * ShowHistoryRecordsActivity with that record's id; a child click on a row deletes its record and
 * removes the row once the delete's future finishes.
 */
package com.mg.ailths.aiui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.mg.ailths.R;
import com.mg.ailths.aiui.adapter.chat.HistoryAdapter2;
import com.mg.ailths.api2.AppExecutors;
import com.mg.ailths.db.AppDatabase;
import com.mg.ailths.db.entity.ChatRecord;
import com.mg.ailths.utils.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.concurrent.Executors;

public class HistoryRecordsActivity extends BaseActivity {
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitle;
    @BindView(R.id.advanced_original_records_list)
    RecyclerView recordsList;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    private HistoryAdapter2 adapter;

    /**
     * Any child click the adapter reports deletes that row's record, with no confirmation and no
     * toast.
     */
    private OnItemChildClickListener deleteListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
            // The record is taken at click time; its row is removed only after the database delete
            // completes, on the UI thread, wherever earlier deletes have moved it by then.
            ChatRecord chatRecord = (ChatRecord) baseAdapter.getItem(position);
            AppDatabase.historyDao()
                    .deleteById(chatRecord.recordId)
                    .addListener(new Runnable() {
                        @Override
                        public void run() {
                            //要删除数据
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.remove(chatRecord);
                                }
                            });
                        }
                    }, Executors.newSingleThreadExecutor());
        }
    };

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
            // The detail screen gets only the recordId, under KEY_SHOW_HISTORY_RECORD.
            ChatRecord chatRecord = (ChatRecord) baseAdapter.getItem(position);
            Intent intent = new Intent(HistoryRecordsActivity.this, ShowHistoryRecordsActivity.class);
            intent.putExtra("KEY_SHOW_HISTORY_RECORD", chatRecord.recordId);
            startActivity(intent);
        }
    };

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        private void refreshList(List<ChatRecord> records) {
            if (records.isEmpty()) {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                adapter.addData(records);
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        }

        @Override
        public void onLoadMore() {
            // Example: with 10 rows shown and no deletes, the next query for type 0 starts from
            // 10, with 10 as its last argument. Each deleted row lowers this offset by one.
            int dataSize = adapter.getData().size();
            loadMoreHistoryRecords(dataSize, v -> refreshList(v));
        }
    };

    @Override
    protected void initView() {
        mTitle.setText("历史记录");
        // Pads the title bar for the status bar, uses dark status-bar text and navigation icons,
        // and resizes the window for the soft keyboard.
        ImmersionBar.with(this)
                .titleBar(mRootLl)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();

        adapter = new HistoryAdapter2();
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemChildClickListener(deleteListener);
        // Load-more is triggered by the refresh layout, not the adapter's load-more module, and
        // goes through the same listener object.
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMoreListener.onLoadMore());
        // ① 先拿到 View
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_advanced_original, null);

        // ③ 塞给适配器
        adapter.setEmptyView(emptyView);
        recordsList.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recordsList.setLayoutManager(linearLayoutManager);
        recordsList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int topMargin = Utils.dip2px(HistoryRecordsActivity.this, 10);
                int bottomMargin = Utils.dip2px(HistoryRecordsActivity.this, 10);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Only the first row gets a 10 dp top gap, and every row gets 10 dp below it, so
                // rows sit 10 dp apart.
                if (childAdapterPosition == 0) {
                    outRect.set(0, topMargin, 0, bottomMargin);
                } else {
                    outRect.set(0, 0, 0, bottomMargin);
                }
            }
        });
        loadHistoryRecords(new Observer<List<ChatRecord>>() {
            @Override
            public void onChanged(List<ChatRecord> recordList) {
                adapter.setList(recordList);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_records;
    }

    /**
     * The DAO call returns a plain list, so it runs on the IO executor. The adapter's data is then
     * replaced on the main thread, and any pull-to-refresh is finished as successful.
     */
    private void loadHistoryRecords(final Observer<List<ChatRecord>> deliver) {
        AppExecutors.ioExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<ChatRecord> records = AppDatabase.historyDao().getRecordsByType(0, 10);
                postOnMainThread(() -> {
                    logkit.core.log.LogUtil.log("setOnRefreshListener3");
                    adapter.setList(records);
                    mSmartRefreshLayout.finishRefresh(true);
                });
            }
        });
    }

    /**
     * An empty page tells the refresh layout that no more data remains, so it stops offering
     * load-more; otherwise the rows are appended and the load-more finishes as successful.
     */
    private void loadMoreHistoryRecords(final long dataSize, final Observer<List<ChatRecord>> deliver) {
        AppExecutors.ioExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<ChatRecord> records = AppDatabase.historyDao().getRecordsByTypeInRange(0, dataSize, 10);
                postOnMainThread(() -> {
                    logkit.core.log.LogUtil.log("setOnLoadMoreListener3");
                    if (records.isEmpty()) {
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        adapter.addData(records);
                        mSmartRefreshLayout.finishLoadMore(true);
                    }
                });
            }
        });
    }

}
