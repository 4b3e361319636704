/*
 * Binds a list of ChatRecord entries to item_fav_records rows through BaseQuickAdapter and puts
 * each record's text in content_tv. Implementing LoadMoreModule gives the list a load-more footer
 * for paging in further records.
 */
package com.mg.ailths.aiui.adapter.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.mg.ailths.R;
import com.mg.ailths.db.entity.ChatRecord;

public class FavRecordAdapter extends BaseQuickAdapter<ChatRecord, FavRecordAdapter.FavRecordViewHolder> implements LoadMoreModule {

    public FavRecordAdapter() {
        super(R.layout.item_fav_records);
    }

    @Override
    protected void convert(@NonNull FavRecordViewHolder favRecordViewHolder, ChatRecord record) {
        TextView content = favRecordViewHolder.getView(R.id.content_tv);
        content.setText(record.record);
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter adapter) {
        // Delegates to the interface's default, so load-more behaves exactly as LoadMoreModule
        // defines it.
        return LoadMoreModule.super.addLoadMoreModule(adapter);
    }

    /**
     * Adds nothing beyond BaseViewHolder. Its one-View constructor is how holders of this type get
     * created for each row.
     */
    static class FavRecordViewHolder extends BaseViewHolder {

        public FavRecordViewHolder(@NonNull View view) {
            super(view);
        }
    }
}
