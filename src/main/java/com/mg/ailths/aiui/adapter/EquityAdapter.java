/*
 * Shows TextBean items as rows with an image resource, a title and a text, binding them through a
 * view holder stored in each row's tag. The list starts empty. setItems replaces the list
 * reference, while addItems appends to whichever list is current, so after setItems the caller's
 * own list is the one that grows. getItems returns that same list object.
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
import com.mg.ailths.network.bean.TextBean;

import java.util.ArrayList;
import java.util.List;

public class EquityAdapter extends BaseAdapter {
    Context context;
    public int selectedPosition = -1;
    private List<TextBean> items = new ArrayList<>();
    public EquityAdapter(Context context){
        this.context = context;
    }

    public void setItems(List<TextBean> items){
        this.items = items;
    }

    public void addItems(List<TextBean> items){
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        // The null check means that setItems(null) shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public TextBean getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Recycled rows skip inflation and only rebind the stored holder.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_equity, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        TextBean bean = items.get(i);
        // imgId is used directly as a drawable resource id.
        holder.mEquityIv.setImageResource(bean.imgId);
        holder.mEquityTitle.setText(bean.title);
        holder.mEquityText.setText(bean.text);

        return view;
    }

    public List<TextBean> getItems() {
        return items;
    }

    static class ViewHolder {
        @BindView(R.id.m_equity_title)
        TextView mEquityTitle;
        @BindView(R.id.m_equity_text)
        TextView mEquityText;
        @BindView(R.id.m_equity_iv)
        ImageView mEquityIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
