/*
 * Supplies option cells, each showing a TextBean's image resource and title. The list starts empty
 * and is either replaced by setOptions or extended by addOptions, and getOptions and getItem read
 * it directly. getView draws the image and title for each position, reusing a holder kept in the
 * view's tag.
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

public class ToolsAdapter extends BaseAdapter {
    Context context;
    public ToolsAdapter(Context context){
        this.context = context;
    }
    /**
     * Starts as an empty ArrayList so that addOptions works before any setOptions call.
     */
    private List<TextBean> options = new ArrayList<>();
    OnOptionCheckedListener listener;
    /**
     * Replaces the list reference itself, so later addOptions calls append to the list object the
     * caller passed in.
     */
    public void setOptions(List<TextBean> options) {
        this.options = options;
    }

    /**
     * Appends after the current items. For example, three options plus two added gives a count of
     * five.
     */
    public void addOptions(List<TextBean> addOptions){
        this.options.addAll(addOptions);
    }

    public void setListener(OnOptionCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list from setOptions counts as empty here.
        return options == null ? 0 : options.size();
    }

    /**
     * Starts at -1, which lies outside every valid position.
     */
    public int selectedPosition = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_option,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TextBean info = options.get(position);
        // imgId is passed straight to setImageResource, so it must be a valid drawable or mipmap
        // resource id.
        holder.mPicIv.setImageResource(info.imgId);
        holder.mNameTv.setText(info.title);
        return convertView;
    }

    public List<TextBean> getOptions() {
        return options;
    }

    /**
     * Returns TextBean rather than Object, so callers need no cast.
     */
    @Override
    public TextBean getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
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

    /**
     * Callback taking a position and a checked flag. setListener stores one instance in listener.
     */
    public interface OnOptionCheckedListener{
        void onOptionChecked(int position,boolean isChecked);
    }
}
