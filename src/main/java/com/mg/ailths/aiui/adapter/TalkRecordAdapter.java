/*
 * Shows a list of saved chat records, with each row giving the record's name and, beneath it, the
 * messages stored in that record. The record's chat_content is JSON text that GsonUtils turns into
 * a list of LoveTalkInfo. A new LoveTalkAdapter then renders that list in the row's
 * SlideRecyclerView. setRecords supplies the data, and a null list gives no rows.
 */
package com.mg.ailths.aiui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mg.ailths.action.MessageView;
import com.mg.ailths.R;
import com.mg.ailths.aiui.adapter.chat.LoveTalkAdapter;
import com.mg.ailths.network.bean.LoveTalkInfo;
import com.mg.ailths.utils.GsonUtils;
import com.mg.ailths.widget.SlideRecyclerView;

import java.util.List;

public class TalkRecordAdapter extends BaseAdapter implements MessageView {
    List<LoveTalkInfo> records;

    Context context;
    public TalkRecordAdapter(Context context){
        this.context = context;
    }

    public void setRecords(List<LoveTalkInfo> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null records list counts as empty, so no row is requested before setRecords runs.
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_talk_record,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        LoveTalkInfo recordInfo = records.get(position);
        holder.mTalkTitleTv.setText(recordInfo.chat_name);
        // chat_content holds one record's messages as JSON, and each entry in the resulting list
        // becomes one item of the inner list.
        List<LoveTalkInfo>loveTalkInfos = GsonUtils.jsonToList(recordInfo.chat_content,LoveTalkInfo.class);
        // A fresh inner adapter per bind keeps a recycled row from showing another record's
        // messages. The field holds only the latest one.
        innerAdapter = new LoveTalkAdapter(context);
        innerAdapter.setItems(loveTalkInfos);

        // Returning false from canScrollVertically stops the inner list from scrolling on its own,
        // which leaves vertical drags to the outer list view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context){
            @Override public boolean canScrollVertically() { return false;}
        };
        holder.mTalkRecordSv.setLayoutManager(layoutManager);
        holder.mTalkRecordSv.setAdapter(innerAdapter);

        return convertView;
    }

    private LoveTalkAdapter innerAdapter;

    static class ViewHolder {
        @BindView(R.id.m_talk_record_ll)
        LinearLayout mTalkRecordLl;
        @BindView(R.id.m_talk_title_tv)
        TextView mTalkTitleTv;
        @BindView(R.id.m_talk_record_sv)
        SlideRecyclerView mTalkRecordSv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
