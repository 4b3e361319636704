/*
 * Lists TextBean items and shows only each item's title, using a holder kept in the row's tag so
 * that recycled rows skip the view lookups. Items start as an empty list. setItems swaps in the
 * caller's list, addItems appends to the current list, and getItems returns that list object.
 */
package com.mg.ailths.aiui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mg.ailths.R;
import com.mg.ailths.network.bean.TextBean;

import java.util.ArrayList;
import java.util.List;

public class ExampleAdapter extends BaseAdapter{
    Context context;
    public int selectedPosition = -1;
    private List<TextBean> items = new ArrayList<>();
    ToolsAdapter.OnOptionCheckedListener toolListener;


    public ExampleAdapter(Context context){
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
        // A null list shows as an empty list.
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
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // The null parent means the layout_ attributes on the row's root are ignored.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_example_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        TextBean bean = items.get(i);
        // Only the title is bound; any other TextBean fields are not shown in this row.
        holder.mNameTv.setText(bean.title);

        return view;
    }

    public void setToolListener(ToolsAdapter.OnOptionCheckedListener toolListener) {
        this.toolListener = toolListener;
    }

    public List<TextBean> getItems() {
        return items;
    }

    static class ViewHolder {
        @BindView(R.id.m_name_tv)
        TextView mNameTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Callback shape that carries a position and that row's new checked state.
     */
    public interface OnItemCheckedListener{
        void onItemChecked(int position, boolean isChecked);
    }
}
