/*
 * Supplies the permission list's rows, one per tip, each showing a title followed by a usage label
 * and then the tip text. Rows are recycled through a ViewHolder kept in the view's tag, so a row's
 * text views are looked up only when it is first inflated.
 */
package com.mg.ailths.aiui.activity.permission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mg.ailths.R;

import java.util.List;

public class PermissionAdapter extends BaseAdapter {
  Context context;
  List<String> titles;
  List<String> tips;

  public PermissionAdapter(Context context) {
    this.context = context;
  }

  public void setTitles(List<String> titles) {
    this.titles = titles;
  }

  @Override
  public int getCount() {
    // The row count comes from tips alone, so titles must have at least as many entries; before
    // setTips is called the list is empty.
    return tips == null ? 0 : tips.size();
  }

  @Override
  public Object getItem(int i) {
    return tips.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    ViewHolder holder;
    if (view == null) {
      // Inflated without a parent, so the layout parameters on the root of adapter_permission are
      // not applied from the ListView.
      view = LayoutInflater.from(context).inflate(R.layout.adapter_permission, null);
      holder = new ViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    holder.mPermissionTv.setText(titles.get(i) + "使用说明:");
    holder.mTipTv.setText(tips.get(i));
    return view;
  }

  public void setTips(List<String> tips) {
    this.tips = tips;
  }

  static class ViewHolder {
    @BindView(R.id.m_permission_tv)
    TextView mPermissionTv;
    @BindView(R.id.m_tip_tv)
    TextView mTipTv;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
