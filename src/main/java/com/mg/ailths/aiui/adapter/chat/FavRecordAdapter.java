package com.mg.ailths.aiui.adapter.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.u30070u3007oO08.Oo0.O8.o0oO0o0;
import com.chad.library.u30070u3007oO08.Oo0.O8.ou30070o;
import com.chad.library.u30070u3007oO08.Oo0.O8.u3007o0008;
import com.mg.ailths.R;
import com.mg.ailths.db.entity.ChatRecord;

/**
 * Each row shows only the record's content text, in item_fav_records.
 */
public class FavRecordAdapter extends BaseQuickAdapter<ChatRecord, FavRecordAdapter.FavRecordViewHolder> implements u3007o0008 {

    public FavRecordAdapter() {
        super(R.layout.item_fav_records);
    }

    @Override
    protected void convert(@NonNull FavRecordViewHolder favRecordViewHolder, ChatRecord record) {
        TextView content = favRecordViewHolder.getView(R.id.content_tv);
        content.setText(record.content);
    }

    @Override
    public ou30070o 〇oOOo8(BaseQuickAdapter adapter) {
        return o0oO0o0.Oo0(this, adapter);
    }

    static class FavRecordViewHolder extends BaseViewHolder {

        public FavRecordViewHolder(@NonNull View view) {
            super(view);
        }
    }
}
