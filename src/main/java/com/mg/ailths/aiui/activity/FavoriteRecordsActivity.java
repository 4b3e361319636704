/*
 * Shows the saved favorite chat records in a vertical list and loads them from the favorites table
 * in pages: initView builds the adapter and list and fills the first page, and each load-more
 * appends the next page, starting from the adapter's current row count. Long-pressing a row opens
 * a popup whose buttons copy that record's text, delete it, or clear every favorite. Reads go
 * through observeOnce, which takes one emission from a LiveData query and then detaches. Deletes
 * and clears go through futures whose listeners post back to the UI thread, so every adapter edit
 * in the file happens on the UI thread.
 */
package com.mg.ailths.aiui.activity;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.mg.ailths.R;
import com.mg.ailths.aiui.adapter.chat.FavRecordAdapter;
import com.mg.ailths.api2.ClipboardHelper;
import com.mg.ailths.db.AppDatabase;
import com.mg.ailths.db.entity.ChatRecord;
import com.mg.ailths.utils.Utils;
import com.mg.ailths.widget.popup.ActionPopup;
import com.mg.ailths.widget.popup.builder.ActionPopupBuilder;

import java.util.List;
import java.util.concurrent.Executors;

public class FavoriteRecordsActivity extends BaseActivity {
    @BindView(R.id.m_root_ll)
    LinearLayout mRootLl;
    @BindView(R.id.m_title_tv)
    TextView mTitle;
    @BindView(R.id.records_list)
    RecyclerView recordsList;

    /**
     * Created in initView; the load-more listener and the popup handlers all read it, and they are
     * only attached after it exists.
     */
    private FavRecordAdapter adapter;

    /**
     * Appends each page after the first; it is registered on the adapter's load-more module in
     * initView.
     */
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        private void refreshList(List<ChatRecord> records) {
            // An empty page means nothing remains past the rows already shown, so load-more is
            // ended rather than completed.
            if (records.isEmpty()) {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                adapter.addData(records);
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        }

        @Override
        public void onLoadMore() {
            // Example: after a first page of 4 rows and no deletes, dataSize is 4 and the next
            // query starts from 4. Each row removed by a delete lowers this count by one.
            int dataSize = adapter.getData().size();
            // Each load-more observes its query once: deletes and clears reach the adapter through
            // their futures, so a later emission would add the rows again.
            loadFavoritesPage(dataSize, v -> refreshList(v));
        }
    };

    @Override
    protected void initView() {
        applyImmersionBarForView(mRootLl);
        mTitle.setText("收藏记录");

        adapter = new FavRecordAdapter();
        // Load-more is switched on in the adapter itself, and the listener supplies each next
        // page.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(loadMoreListener);
        // ① 先拿到 View
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_fav, null);

        // ③ 塞给适配器
        adapter.setEmptyView(emptyView);
        // A long-press opens the action popup for the pressed row and passes it that row's adapter
        // position.
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter,
                               @NonNull View view, int position) {
                showItemPopup(view, position);
                return false;
            }
        });

        recordsList.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recordsList.setLayoutManager(linearLayoutManager);
        recordsList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Both offsets are 10 dp converted to pixels for this screen's density, and they
                // are computed again for each row laid out.
                int topMargin = Utils.dip2px(FavoriteRecordsActivity.this, 10);
                int bottomMargin = Utils.dip2px(FavoriteRecordsActivity.this, 10);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Only the first row gets a top gap, and every row gets the bottom gap, so
                // neighbouring rows sit 10 dp apart rather than 20.
                if (childAdapterPosition == 0) {
                    outRect.set(0, topMargin, 0, bottomMargin);
                } else {
                    outRect.set(0, 0, 0, bottomMargin);
                }
            }
        });
        // The first page replaces the adapter's data.
        loadFavorites(new Observer<List<ChatRecord>>() {
            @Override
            public void onChanged(List<ChatRecord> recordList) {
                adapter.setList(recordList);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorite_records;
    }

    /**
     * Asks for the most recent favorites with the same 4 that each later page passes as its second
     * argument.
     */
    private void loadFavorites(final Observer<List<ChatRecord>> deliver) {
        observeOnce(AppDatabase.favoriteDao().getRecentRecords(4L), deliver);
    }

    /**
     * dataSize is the number of rows already in the adapter, so each page continues after what is
     * shown.
     */
    private void loadFavoritesPage(final long dataSize, final Observer<List<ChatRecord>> deliver) {
        observeOnce(AppDatabase.favoriteDao().getRecordsPage(dataSize, 4L), deliver);
    }

    /**
     * This activity is the lifecycle owner, so LiveData holds delivery until the activity is
     * started and drops the observer when it is destroyed.
     */
    private void observeOnce(final LiveData<List<ChatRecord>> records, final Observer<List<ChatRecord>> deliver) {
        records.observe(this, new Observer<List<ChatRecord>>() {
            @Override
            public void onChanged(List<ChatRecord> recordList) {
                // The observer is removed first, so it handles exactly one emission before deliver
                // runs.
                records.removeObserver(this);
                deliver.onChanged(recordList);
            }
        });
    }

    /**
     * Wires the popup's delete, copy and clear-all buttons and anchors it with bottom gravity to
     * the pressed row's head_iv child.
     */
    private void showItemPopup(View view, final int position) {
        // The position is fixed when the popup opens and read again only when a button is clicked.
        new ActionPopupBuilder(this, R.layout.popup_copy_clear2)
                .setAnimationStyle(R.style.IOSAnimStyle)
                .setOnViewClickListener(R.id.del_tv, (popup, clickedView) -> {
                    deleteRecord(position, popup, clickedView);
                })
                .setOnViewClickListener(R.id.copy_tv, (popup, clickedView) -> {
                    copyRecord(position, popup, clickedView);
                })
                .setOnViewClickListener(R.id.del_all_tv, (popup, clickedView) -> {
                    clearAllFavorites(popup, clickedView);
                })
                .setGravity(Gravity.BOTTOM)
                .showAtAnchor(view.findViewById(R.id.head_iv));
    }

    /**
     * Deletes every favorite. When the database future finishes, its listener runs on a new
     * single-thread executor and posts the adapter update to the UI thread.
     */
    private void clearAllFavorites(ActionPopup popup, View view) {
        AppDatabase.favoriteDao().deleteAll()
                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        //要清空数据
                        runOnUiThread(new Runnable() {
                            @SuppressLint("NotifyDataSetChanged")
                            @Override
                            public void run() {
                                // Clearing getData() changes the list behind the adapter without
                                // telling it, so notifyDataSetChanged is needed to redraw the list
                                // empty.
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }, Executors.newSingleThreadExecutor());
        // The dismiss and the toast run at once, before the delete has finished.
        popup.dismiss();
        showToast("清空成功");
    }

    /**
     * Reads the row at the position captured when the popup opened and copies its record text; the
     * adapter is left unchanged.
     */
    private void copyRecord(final int position, ActionPopup popup, View view) {
        ChatRecord chatRecord = adapter.getItem(position);
        ClipboardHelper.getInstance().copyWithPermission(this, chatRecord.record);
        popup.dismiss();
    }

    /**
     * Deletes one favorite by its recordId; the popup is dismissed and the toast shown before the
     * database call finishes.
     */
    private void deleteRecord(int position, ActionPopup popup, View view) {
        ChatRecord chatRecord = adapter.getItem(position);
        // The record is taken by its popup-time position; its row is removed only after the
        // database delete completes, wherever earlier deletes have moved it by then.
        AppDatabase.favoriteDao().deleteById(chatRecord.recordId)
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
        popup.dismiss();
        showToast("删除成功");
    }

}
