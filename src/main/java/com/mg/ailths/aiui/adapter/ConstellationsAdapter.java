/*
 * Supplies rows for a list of StarInfo entries, each showing a title, a date text and an image
 * taken from a parallel array of drawable resource ids at the same index. Callers set the list and
 * the image array before the list is drawn. getView reuses a recycled row when one is passed in
 * and keeps the row's view holder in its tag. A click on a row passes that row's position to the
 * optional listener.
 */
package com.mg.ailths.aiui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mg.ailths.action.MessageView;
import com.mg.ailths.R;
import com.mg.ailths.network.bean.StarInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstellationsAdapter extends BaseAdapter implements MessageView {
    Context context;
    List<StarInfo> stars;
    int[] picResIds;

    private OnStarClickListener listener;


    private static final Map<String,Integer> starIds = new HashMap<>();

    public ConstellationsAdapter(Context context){
        this.context = context;
    }

    public void setStars(List<StarInfo> stars){
        this.stars = stars;
    }
    public void setPicResIds(int[] picResIds){
        this.picResIds = picResIds;
    }
    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not called before setStars.
        return stars == null ? 0 : stars.size();
    }

    @Override
    public Object getItem(int i) {
        return stars.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflating with a null parent means the layout_ attributes on the row's root are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_constellations, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        StarInfo star = stars.get(i);
        holder.mNameTv.setText(star.title);
        holder.mDateTv.setText(star.dates);
        // picResIds must hold at least as many ids as there are stars, because row 3 takes
        // picResIds[3].
        holder.mPicIv.setImageResource(picResIds[i]);

        // A new listener is set on every bind so that the captured position i matches the row the
        // recycled view now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is null when the one-argument constructor was used, and clicks are
                // then ignored.
                if (listener != null) {
                    listener.onStarClick(i);
                }
            }
        });


        return view;
    }

    public ConstellationsAdapter(Context context, OnStarClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface OnStarClickListener{
        void onStarClick(int position);
    }



    static class ViewHolder {
        @BindView(R.id.m_pic_iv)
        ImageView mPicIv;
        @BindView(R.id.m_name_tv)
        TextView mNameTv;
        @BindView(R.id.m_date_tv)
        TextView mDateTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
