/*
 * Shows ToneBean entries as selectable tone chips; selectTone leaves at most one row flagged and
 * refreshes only the rows whose flag changed, and bindView colors each row from its flag.
 */
package com.mg.ailths.aiui.adapter.chat;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mg.ailths.R;
import com.mg.ailths.network.bean.TextBean;
import com.mg.ailths.network.bean.ToneBean;

import java.util.List;

public class ToneAdapter2 extends BaseListAdapter<ToneBean> {

    private int layoutId = -1;

    public ToneAdapter2(@NonNull Context context) {
        super(context);
        // Set before any holder exists; the holder constructor passes it to super for inflation.
        layoutId = R.layout.item_tones_sort;
    }

    @NonNull
    @Override
    public BaseClickAdapter<?>.ClickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ToneViewHolder();
    }

    /**
     * Example: if row 2 is selected and selectTone(4) is called, only rows 2 and 4 change and are
     * notified; a position outside the list clears every flag.
     */
    public void selectTone(int position){
        for(int i = 0; i < getItemCount(); i++){
            TextBean bean = getItems().get(i);
            if(bean.selected != (position == i)){
                bean.selected = (position == i);
                notifyItemChanged(i);
            }
        }
    }

    private final class ToneViewHolder extends BaseClickAdapter<BaseClickAdapter<?>.ClickViewHolder>.ClickViewHolder{
        private final TextView titleView = findViewById(R.id.title_tv);
        private final LinearLayout itemLayout = findViewById(R.id.item_ll);
        private ToneViewHolder() {
            super(layoutId);
        }

        @Override
        public void bindView(int position) {
            ToneBean bean = getItem(position);
            titleView.setText(bean.getTone());
            // Both branches set the background and the text color, because a reused holder may
            // still show the previous row's state.
            if(bean.selected){
                itemLayout.setBackgroundResource(R.drawable.rect_6666ff_7);
                titleView.setTextColor(getColor(R.color.white));
            } else {
                itemLayout.setBackgroundResource(R.drawable.rect_f4f5ff_7);
                titleView.setTextColor(getColor(R.color.title_color));
            }
        }
    }

    @Override
    public void setItems(@Nullable List<ToneBean> items) {
        // Only passes the list to the base implementation.
        super.setItems(items);
    }
}
