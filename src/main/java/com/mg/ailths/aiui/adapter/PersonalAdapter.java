/*
 * Serves one row layout for two screens, chosen by type. The titles array sets the row count. With
 * type 2 the data list is read at the same position, so it must have at least as many entries as
 * there are titles.
 */
package com.mg.ailths.aiui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mg.ailths.R;
import com.mg.ailths.aiui.activity.personal.HistoryActivity;
import com.mg.ailths.network.bean.PersonalInfo;

import java.util.List;

/**
 * Rows of the personal-information list. Type 1 shows only the titles; type 2 shows under each title
 * its PersonalInfo (purpose, scene, count) and, for a "history" row, a link to what was collected.
 */
public class PersonalAdapter extends BaseAdapter {
    Context context;
    String[] itemTitles;
    /**
     * 0 until setType is called; any value other than 2 gives title-only rows.
     */
    int type;
    List<PersonalInfo> data;

    public PersonalAdapter(Context context) {
        this.context = context;
    }

    public void setItemTitles(String[] itemTitles) {
        this.itemTitles = itemTitles;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(List<PersonalInfo> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // With no titles set yet, the list is empty instead of throwing.
        return itemTitles == null ? 0 : itemTitles.length;
    }

    @Override
    public Object getItem(int i) {
        return itemTitles[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_personal, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.m_name_tv)).setText(itemTitles[i]);
        View detail = view.findViewById(R.id.m_detail_ll);
        View look = view.findViewById(R.id.m_look_tv);
        // For any type but 2 the detail block is hidden and data is never read, so data may stay
        // null.
        if (type != 2) {
            detail.setVisibility(View.GONE);
            return view;
        }
        // With type 2, setData must have been called before the list draws.
        PersonalInfo info = data.get(i);
        detail.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.m_objective_tv)).setText(info.objective);
        ((TextView) view.findViewById(R.id.m_scene_tv)).setText(info.scene);
        ((TextView) view.findViewById(R.id.m_collect_tv)).setText(info.collectNum);
        // Only a look value of exactly history shows the link. Both branches set the visibility,
        // since a recycled row may have shown either.
        if ("history".equals(info.look)) {
            look.setVisibility(View.VISIBLE);
            // The row's key goes to HistoryActivity under the extra name key. It is started from
            // the adapter's context without a new-task flag.
            look.setOnClickListener(v -> context.startActivity(new Intent(context, HistoryActivity.class).putExtra("key", info.key)));
        } else {
            look.setVisibility(View.GONE);
        }
        return view;
    }
}
