/*
 * Pairs two parallel arrays by position. The names set the row count and the introductions fill
 * the second text, so introductions must be at least as long as names.
 */
package com.mg.ailths.aiui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mg.ailths.R;

/**
 * The report's four dimensions: each row shows a dimension name and the introduction of the
 * letter the test gave for it, both read by the same position.
 */
public class PersonalityTypeAdapter extends BaseAdapter {
    Context context;
    String[] dimensionNames;
    String[] introductions;

    public PersonalityTypeAdapter(Context context) {
        this.context = context;
    }

    public void setDimensionNames(String[] dimensionNames) {
        this.dimensionNames = dimensionNames;
    }

    public void setIntroductions(String[] introductions) {
        this.introductions = introductions;
    }

    @Override
    public int getCount() {
        // Zero rows until names are set; the length of introductions is not checked here.
        return dimensionNames == null ? 0 : dimensionNames.length;
    }

    @Override
    public Object getItem(int i) {
        // The item is the introduction, not the name shown first in the row.
        return introductions[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated only when no recycled row is offered; both texts are reset on every call.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_personality_type, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.m_name_tv)).setText(dimensionNames[i]);
        ((TextView) view.findViewById(R.id.m_content_tv)).setText(introductions[i]);
        return view;
    }
}
