/*
 * Supplies a grid of child stage names, where each cell shows the name of one StageInfo from the
 * list given to setStages. StageAdapter creates one of these per stage row and passes it that
 * stage's children. Clicks on the cells go to the grid listener that StageAdapter sets, not to
 * this class.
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
import com.mg.ailths.network.bean.StageInfo;

import java.util.List;

public class StageInfoAdapter extends BaseAdapter {
    public StageInfoAdapter(Context context){this.context = context;}
    List<StageInfo> stages;

    Context context;

    public void setStages(List<StageInfo> stages) {
        this.stages = stages;
    }

    @Override
    public int getCount() {
        // A stage whose children list is null gives an empty grid instead of failing.
        return stages == null ? 0 : stages.size();
    }

    @Override
    public Object getItem(int position) {
        return stages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is created only on first inflation and is reused through the view's tag
        // afterwards.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_stage_infos,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the name is shown, so each cell changes with nothing but the child's name.
        holder.mNameTv.setText(stages.get(position).name);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.m_name_tv)
        TextView mNameTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
