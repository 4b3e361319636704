/*
 * Shows chat records in a RecyclerView through the quick-adapter library. The constructor fixes
 * one row layout and registers the delete view for child clicks, and convert fills each row with
 * the record text and its formatted time. The load-more module is enabled through the library
 * interface's default method.
 */
package com.mg.ailths.aiui.adapter.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mg.ailths.R;
import com.mg.ailths.db.entity.ChatRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 聊天记录的 adapter
 * 使用 RecyclerView的方式
 */
public class HistoryAdapter2 extends BaseQuickAdapter<ChatRecord, HistoryAdapter2.HistoryHolder>
    implements com.chad.library.adapter.base.module.LoadMoreModule {


    /**
     * One formatter and one Date are reused for every row; convert resets the Date from the
     * record's timestamp before formatting.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm");
    private Date date = new Date();

    public HistoryAdapter2() {
        super(R.layout.item_history_records);
        // Clicks on the delete view reach the adapter's child-click listener instead of the row
        // click.
        addChildClickViewIds(R.id.item_history_delete);
    }

    static class HistoryHolder extends BaseViewHolder{
        public HistoryHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    @Override
    protected void convert(@NonNull HistoryHolder holder, ChatRecord data) {
        TextView contentTv = holder.getView(R.id.item_history_content);
        TextView timeTv = holder.getView(R.id.item_history_time);
        contentTv.setText(data.record);
        date.setTime(data.timeStamp);
        timeTv.setText(dateFormat.format(date));
    }

    @Override
    public com.chad.library.adapter.base.module.BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter adapter) {
        return com.chad.library.adapter.base.module.LoadMoreModule.super.addLoadMoreModule(adapter);
    }
}
