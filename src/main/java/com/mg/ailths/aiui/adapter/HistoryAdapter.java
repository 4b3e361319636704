/*
 * Shows PersonalInfo records as rows with a time text and a content text, and the content appears
 * after a fixed label prefix. Records are set by reference and may be null, which gives an empty
 * list. Recycled rows reuse the holder stored in their tag.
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
import com.mg.ailths.network.bean.PersonalInfo;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
    Context context;
    List<PersonalInfo> records;

    public HistoryAdapter(Context context){
        this.context = context;
    }

    public void setRecords(List<PersonalInfo> records){
        this.records = records;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the record itself; a position outside 0 to count-1 throws from the list.
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_history, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        holder.mTimeTv.setText(records.get(i).time);
        // String concatenation turns a null content into the text "null" after the prefix.
        holder.mContentTv.setText("收集内容：" + records.get(i).content);

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.m_time_tv)
        TextView mTimeTv;
        @BindView(R.id.m_content_tv)
        TextView mContentTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
