/*
 * Feeds a list view from a list of TextBean rows held by reference. It inflates a row layout only
 * when no recycled view is offered, and fills the three views again on every call.
 */
package com.mg.ailths.aiui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mg.ailths.R;
import com.mg.ailths.network.bean.TextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The Mine tab's menu: per row the icon (imgId), the title and the text beside it (the free uses left).
 */
public class MineMenuAdapter extends BaseAdapter {
    Context context;
    /**
     * Empty until setData is called, so the list shows no rows before then.
     */
    private List<TextBean> items = new ArrayList<>();

    public MineMenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself: the Mine tab adds and removes rows in it and then calls notifyDataSetChanged.
     */
    public void setData(List<TextBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TextBean getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever rows are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The parent is passed for layout params only; the list attaches the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_mine_menu, viewGroup, false);
        }
        // A recycled view still shows the previous row, so every field is set again here.
        TextBean bean = items.get(i);
        ((ImageView) view.findViewById(R.id.m_menu_iv)).setImageResource(bean.imgId);
        ((TextView) view.findViewById(R.id.m_menu_title_tv)).setText(bean.title);
        ((TextView) view.findViewById(R.id.m_menu_text_tv)).setText(bean.text);
        return view;
    }
}
