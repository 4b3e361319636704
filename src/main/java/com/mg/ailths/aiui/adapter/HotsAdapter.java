/*
 * Shows rows that pair names[i] with picResIds[i], one row per name. The row count comes from the
 * names array alone, so the image array must be set and be at least as long before any row is
 * drawn. Recycled rows reuse the holder stored in their tag.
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

import com.mg.ailths.R;

public class HotsAdapter extends BaseAdapter {
    Context context;
    String[] names;
    int[] picResIds;

    public HotsAdapter(Context context){
        this.context = context;
    }
    public void setPicResIds(int[] picResIds){
        this.picResIds = picResIds;
    }

    @Override
    public int getCount() {
        // Without names the list stays empty even if images are set.
        return names == null ? 0 : names.length;
    }

    @Override
    public Object getItem(int i) {
        return names[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_hots, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // With three names and ids {a, b, c}, row 1 shows name 1 with image b.
        holder.mPicIv.setImageResource(picResIds[i]);
        holder.mNameTv.setText(names[i]);

        return view;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    static class ViewHolder {
        @BindView(R.id.m_pic_iv)
        ImageView mPicIv;
        @BindView(R.id.m_name_tv)
        TextView mNameTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
