/*
 * Shows TextBean content in item_chat_exp rows through BaseQuickAdapter, with the tv view
 * registered as a child click target so the library reports taps on it.
 */
package com.mg.ailths.aiui.adapter.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mg.ailths.R;
import com.mg.ailths.network.bean.TextBean;

public class ChatExpAdapter extends BaseQuickAdapter<TextBean, ChatExpAdapter.ChatExpViewHolder> {

    public ChatExpAdapter(){
        super(R.layout.item_chat_exp);
        addChildClickViewIds(R.id.tv);
    }
    @Override
    protected void convert(@NonNull ChatExpAdapter.ChatExpViewHolder holder, TextBean item) {
        holder.textView.setText(item.content);
    }

    static class ChatExpViewHolder extends BaseViewHolder{
        /**
         * Found once when the holder is created, after the item view has been passed to super, so
         * convert only has to set the text.
         */
        private final TextView textView = findView(R.id.tv);
        public ChatExpViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
