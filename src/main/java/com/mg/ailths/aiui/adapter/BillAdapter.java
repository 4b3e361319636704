/*
 * Backs a ListView-style list of billing history rows. The caller hands in a list with setBills,
 * and getView inflates one row layout per recycled view, caches its text views in a BillHolder,
 * then fills them from the bill at that position. The numeric type code of each bill picks how the
 * amount and the label are shown, and for some types the state code replaces the label again.
 */
package com.mg.ailths.aiui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mg.ailths.R;
import com.mg.ailths.network.bean.Bills;

import java.util.List;

public class BillAdapter extends BaseAdapter {

    Context context;
    /**
     * Null until setBills is called; getCount then reports zero, so no rows are requested.
     */
    List<Bills.HistoryBean> bills;

    public BillAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list by reference without notifying; the caller has to call notifyDataSetChanged
     * for the list to redraw.
     */
    public void setBills(List<Bills.HistoryBean> bills) {
        this.bills = bills;
    }

    @Override
    public int getCount() {
        return bills == null ? 0 : bills.size();
    }

    @Override
    public Object getItem(int i) {
        return bills.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        BillHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bill, null);
            holder = new BillHolder();
            holder.descTv = convertView.findViewById(R.id.desc);
            holder.tradeTv = convertView.findViewById(R.id.trade);
            holder.coinsTv = convertView.findViewById(R.id.coins);
            holder.typeTv = convertView.findViewById(R.id.type_tv);
            holder.tipTv = convertView.findViewById(R.id.m_tip_tv);
            // The holder rides on the view's tag, so a recycled convertView reuses its looked-up
            // children instead of searching again.
            convertView.setTag(holder);
        } else holder = (BillHolder) convertView.getTag();
        // The type string must parse as an int; a non-numeric value throws NumberFormatException
        // and the row is not built.
        int type = Integer.parseInt(bills.get(i).getType());
        // Reset first because a recycled view may come from a type 15 row that hid the amount.
        holder.coinsTv.setVisibility(View.VISIBLE);
        switch (type) {
            // Type 15 hides the amount entirely and shows only a fixed label.
            case 15:
                holder.coinsTv.setVisibility(View.GONE);
                holder.typeTv.setText("\u4f1a\u5458\u5bfc\u51fa");
                break;
            case 12:
            case 13:
            case 14:
                holder.coinsTv.setText(bills.get(i).getFee() + "\u5143");
                holder.typeTv.setText("\u5f00\u53d1\u7968");
                holder.typeTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.typeTv.setBackgroundResource(R.drawable.rect_theme_7);
                // The state code replaces the label set just above; a state other than "0" to "3"
                // keeps that default label.
                if ("1".equals(bills.get(i).getState())) {
                    holder.typeTv.setText("\u5ba1\u6838\u4e2d");
                } else if ("2".equals(bills.get(i).getState())) {
                    holder.typeTv.setText("\u5df2\u9a73\u56de");
                } else if ("3".equals(bills.get(i).getState())) {
                    holder.typeTv.setText("\u5df2\u5f00\u7968");
                } else if ("0".equals(bills.get(i).getState())) {
                    holder.typeTv.setText("\u5f00\u53d1\u7968");
                }
                break;
            case 18:
                holder.coinsTv.setText(bills.get(i).getFee() + "\u5143");
                holder.typeTv.setText("\u771f\u4eba\u914d\u97f3");
                break;
            default:
                // Every other type shows the fee as it is, without the suffix appended for types
                // 12 to 14 and 18.
                holder.coinsTv.setText(bills.get(i).getFee());
                holder.typeTv.setText("\u5ba2\u670d\u66f4\u65b0");
                break;
        }
        holder.descTv.setText(bills.get(i).getDescription());
        // The trade number and the time share one view, separated by a line break.
        holder.tradeTv.setText("\u6d41\u6c34\u53f7:" + bills.get(i).getTradeno() + "\n" + bills.get(i).getTime());
        return convertView;
    }

    private static class BillHolder {
        TextView descTv, tradeTv, coinsTv, typeTv, tipTv;
    }
}
