/*
 * Feeds a list of StageInfo items to a list view, one row per stage, and nests a grid of that
 * stage's children inside each row. setStages must be called before rows are drawn, and getCount
 * reports zero while the list is null. Each getView call builds a fresh StageInfoAdapter over the
 * stage's children and sends grid clicks to handleItemClick. That method checks login state and
 * then either sends the user to login or opens TalkRecordActivity with the chosen child's name and
 * id. The Context is cast to Activity when a click is handled, so it must be an Activity.
 */
package com.mg.ailths.aiui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mg.ailths.action.MessageView;
import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.main.TalkRecordActivity;
import com.mg.ailths.network.bean.StageInfo;
import com.mg.ailths.api2.UserManager;
import com.mg.ailths.utils.Utils;
import com.mg.baseutils.widget.GridViewForScrollView;

import java.util.List;

public class StageAdapter extends BaseAdapter implements MessageView {
    List<StageInfo> stages;

    Context context;
    public StageAdapter(Context context){
        this.context = context;
    }

    public void setStages(List<StageInfo> stages) {
        this.stages = stages;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view asks getView and getItem for no position
        // while stages is unset.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows carry their holder in the tag, so the five view lookups run only when a
        // row is first inflated.
        if (convertView == null) {
            // Inflating with a null parent means the root layout params from the XML are not
            // applied to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_stage,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        StageInfo info = stages.get(position);
        // Icon, background and caption are chosen by position, not by data. Rows 0 to 4 each get
        // their own icon, and the two backgrounds alternate between even and odd rows. Positions
        // past 4 match no case and leave these three views unchanged.
        switch (position){
            case 0:
                holder.mStageIv.setImageResource(R.mipmap.icon_home_one);
                holder.mStageLl.setBackgroundResource(R.drawable.rect_f5f5ff_10);
                holder.mStageContentTv.setText("幽默开场，引起异性兴趣");
                break;
            case 1:
                holder.mStageIv.setImageResource(R.mipmap.icon_home_two);
                holder.mStageLl.setBackgroundResource(R.drawable.rect_fff8f5_10);
                holder.mStageContentTv.setText("和Ta产生互动");
                break;
            case 2:
                holder.mStageIv.setImageResource(R.mipmap.icon_home_three);
                holder.mStageLl.setBackgroundResource(R.drawable.rect_f5f5ff_10);
                holder.mStageContentTv.setText("快速升级男女关系");
                break;
            case 3:
                holder.mStageIv.setImageResource(R.mipmap.icon_home_four);
                holder.mStageLl.setBackgroundResource(R.drawable.rect_fff8f5_10);
                holder.mStageContentTv.setText("快速升级男女关系");
                break;
            case 4:
                holder.mStageIv.setImageResource(R.mipmap.icon_home_five);
                holder.mStageLl.setBackgroundResource(R.drawable.rect_f5f5ff_10);
                holder.mStageContentTv.setText("约会也要讲究技巧");
                break;
        }
        // The title comes from the stage's own data, unlike the position-based caption above.
        holder.mStageTitleTv.setText(info.name);
        // A new child adapter is built on every bind, so a recycled row always shows the children
        // of the stage now at this position. The field keeps only the most recent one.
        stageInfoAdapter = new StageInfoAdapter(context);
        stageInfoAdapter.setStages(stages.get(position).children);
        holder.mStageGv.setAdapter(stageInfoAdapter);
        // The outer position is captured so the click knows which stage's children list
        // childPosition indexes into.
        holder.mStageGv.setOnItemClickListener((grid, view, childPosition, id) -> handleItemClick(position,grid,view,childPosition,id));
        return convertView;
    }

    StageInfoAdapter stageInfoAdapter;

    /**
     * parentPos selects the stage and itemPos selects the child within it. For example, parentPos
     * 2 and itemPos 1 read stages.get(2).children.get(1).
     */
    private void handleItemClick(int parentPos, AdapterView parent, View view, int itemPos, long id) {
        // A user who is not logged in gets a toast from showToast and is sent to the login screen.
        // The record screen is not opened in that case.
        if (!UserManager.getInstance().isLoggedIn()) {
            showToast("请先登录");
            Utils.goLogin((Activity) context);
            return;
        }

        Intent intent = new Intent(context,TalkRecordActivity.class);
        intent.putExtra("TALK_RECORD_NAME",stages.get(parentPos).children.get(itemPos).name);
        // The id is sent as a String, so the receiving screen must read it with getStringExtra.
        intent.putExtra("TALK_RECORD_ID",String.valueOf(stages.get(parentPos).children.get(itemPos).id));
        ((Activity)context).startActivity(intent);
    }

    /**
     * Caches one stage row's views. ButterKnife.bind fills the annotated fields from the view by
     * their ids when the holder is constructed.
     */
    static class ViewHolder {
        @BindView(R.id.m_stage_ll)
        LinearLayout mStageLl;
        @BindView(R.id.m_stage_iv)
        ImageView mStageIv;
        @BindView(R.id.m_stage_title_tv)
        TextView mStageTitleTv;
        @BindView(R.id.m_stage_content_tv)
        TextView mStageContentTv;
        @BindView(R.id.m_stage_gv)
        GridViewForScrollView mStageGv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
