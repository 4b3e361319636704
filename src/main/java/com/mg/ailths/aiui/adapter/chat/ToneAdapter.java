/*
 * Shows tone choices as selectable items: each ToneBean's selected flag decides its background and
 * text color at bind time. selectTone rewrites the flags so only the given position is selected,
 * redrawing just the rows whose flag changed.
 */
package com.mg.ailths.aiui.adapter.chat;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mg.ailths.R;
import com.mg.ailths.network.bean.ToneBean;

import java.util.List;

public class ToneAdapter extends BaseListAdapter<ToneBean> {

    /**
     * Assigned in the constructor before any holder is created, because ToneHolder inflates it.
     */
    private int layoutRes = -1;

    public ToneAdapter(@NonNull Context context) {
        super(context);
        layoutRes = R.layout.item_tone;
    }

    @NonNull
    @Override
    public BaseClickAdapter<?>.ClickViewHolder onCreateViewHolder(@NonNull ViewGroup group, int viewType) {
        return new ToneAdapter.ToneHolder();
    }

    private final class ToneHolder extends BaseClickAdapter<BaseClickAdapter<?>.ClickViewHolder>.ClickViewHolder {
        private final TextView titleTv;
        private final LinearLayout itemLayout;
        private ToneHolder() {
            super(layoutRes);
            titleTv = findViewById(R.id.title_tv);
            itemLayout = findViewById(R.id.item_ll);
        }

        @Override
        public void bindView(int position) {

            ToneBean bean = ToneAdapter.this.getItem(position);

            titleTv.setText(bean.getTone());
            if (bean.selected){
                itemLayout.setBackgroundResource(R.drawable.rect_6666ff_7);
                titleTv.setTextColor(ToneAdapter.this.getColor(R.color.white));
            }else {
                itemLayout.setBackgroundResource(R.drawable.rect_white_7);
                titleTv.setTextColor(ToneAdapter.this.getColor(R.color.title_color));
            }

            // One fixed label always gets the theme color, overriding the selection color set
            // above.
            if ("\u66f4\u591a".equals(bean.getTone())){
                titleTv.setTextColor(ToneAdapter.this.getColor(R.color.theme_color));
            }

        }
    }

    public void selectTone(int position){
        for (int i = 0; i < getItemCount();i++){

            ToneBean toneBean = getItems().get(i);
            // Only rows whose flag actually flips are notified: moving the selection from 2 to 4
            // redraws rows 2 and 4. A position outside the list clears every flag.
            if (toneBean.selected != (position == i)){

                toneBean.selected = (position == i);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void setItems(@Nullable List<ToneBean> items) {
        super.setItems(items);
    }
}
