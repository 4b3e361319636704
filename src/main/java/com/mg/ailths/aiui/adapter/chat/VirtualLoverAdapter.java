/*
 * Shows VirtualLoverBean entries with a name, a subtitle, an avatar and a delete label, and keeps
 * its own running list of every item passed to setItems.
 */
package com.mg.ailths.aiui.adapter.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mg.ailths.R;
import com.mg.ailths.network.bean.VirtualLoverBean;
import com.mg.baseutils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VirtualLoverAdapter extends BaseListAdapter<VirtualLoverBean> {

    private int layoutId = -1;
    /**
     * Appended to on each setItems call and never cleared in this class, so after two calls it
     * holds both lists in order.
     */
    List<VirtualLoverBean> loverList = new ArrayList<>();

    public VirtualLoverAdapter(@NonNull Context context) {
        super(context);
        // Assigned before any holder is created; the holder constructor inflates with it.
        layoutId = R.layout.item_virtual_lover;
    }

    @NonNull
    @Override
    public BaseClickAdapter<?>.ClickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VirtualLoverViewHolder();
    }

    private final class VirtualLoverViewHolder extends BaseClickAdapter<BaseClickAdapter<?>.ClickViewHolder>.ClickViewHolder{

        private final TextView titleView = findViewById(R.id.title_tv);
        private final TextView descView = findViewById(R.id.desc_tv);
        private final ImageView pictureView = findViewById(R.id.picture_iv);
        private final TextView deleteView = findViewById(R.id.del_tv);

        private VirtualLoverViewHolder() {
            super(layoutId);
        }

        @Override
        public void bindView(int position) {
            VirtualLoverBean bean = getItem(position);
            titleView.setText(bean.getName());
            descView.setText(bean.getSubName());
            // Loads the avatar URL into pictureView and shows icon_exclusive_lover if the load
            // fails.
            ImageLoader.create(getContext()).setErrorRes(R.mipmap.icon_exclusive_lover).setModel(bean.getAvaterUrl()).intoView(pictureView);
            // Both branches set visibility, since a recycled holder may carry the previous row's
            // state; GONE also removes the space the label takes.
            if(bean.isDelete()){
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setItems(@Nullable List<VirtualLoverBean> items) {
        super.setItems(items);
        // A null list still goes to the base implementation but adds nothing to loverList.
        if(items != null){
            loverList.addAll(items);
        }
    }
}
