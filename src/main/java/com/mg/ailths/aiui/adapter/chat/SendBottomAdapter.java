/*
 * Binds SendBottomBean items into adapter_send_bottom rows through BaseQuickAdapter, loading each
 * item's picture with Glide and showing its title.
 */
package com.mg.ailths.aiui.adapter.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mg.ailths.R;
import com.mg.ailths.network.bean.SendBottomBean;

public class SendBottomAdapter extends BaseQuickAdapter<SendBottomBean, SendBottomAdapter.SendBottomViewHolder> {
    public SendBottomAdapter() {
        super(R.layout.adapter_send_bottom);
    }

    @Override
    protected void convert(@NonNull SendBottomViewHolder helper, SendBottomBean item) {
        ImageView send_bottom_pic = helper.getView(R.id.send_bottom_pic);
        TextView send_bottom_title = helper.getView(R.id.send_bottom_title);
        // Glide.with(view) ties the load to that view, and into() on a recycled ImageView replaces
        // any load still pending from its earlier item.
        Glide.with(send_bottom_pic).load(item.getSendBottomPic()).into(send_bottom_pic);
        send_bottom_title.setText(item.getSendBottomTitle());
    }

    /**
     * Adds nothing to BaseViewHolder; it is the holder type named in the adapter's second type
     * parameter.
     */
    static class SendBottomViewHolder extends BaseViewHolder {
        public SendBottomViewHolder(@NonNull View view) {
            super(view);
        }
    }
}
