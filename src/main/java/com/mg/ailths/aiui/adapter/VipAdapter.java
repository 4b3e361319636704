/*
 * Shows purchasable membership plans, one card per ChargeInfo, in a ListView-style list. setVips
 * supplies the list and the public selectedIndex field marks the highlighted card; getView reads
 * both, so after changing either the caller must call notifyDataSetChanged. Each card derives its
 * duration label and per-day hint from the plan's quantity and title, and shows the promotion
 * price with the list price struck through.
 */
package com.mg.ailths.aiui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mg.ailths.R;
import com.mg.ailths.manager.bean.ChargeInfo;
import com.mg.ailths.utils.StringUtil;
import com.mg.ailths.utils.Utils;

import java.util.List;

public class VipAdapter extends BaseAdapter {
    Context context;
    List<ChargeInfo> vips;
    /**
     * Position of the highlighted plan; starts at the first card and is compared against each
     * position in getView.
     */
    public int selectedIndex = 0;

    public VipAdapter(Context context) {
        this.context = context;
    }

    public void setVips(List<ChargeInfo> vips) {
        this.vips = vips;
    }

    @Override
    public int getCount() {
        return vips == null ? 0 : vips.size();
    }

    @Override
    public Object getItem(int i) {
        return vips.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        VipHolder holder;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.adapter_vip, null);
            holder = new VipHolder();
            holder.layout = v.findViewById(R.id.layout);
            holder.timeTv = v.findViewById(R.id.m_time_tv);
            holder.priceTv = v.findViewById(R.id.m_price_tv);
            holder.oldPriceTv = v.findViewById(R.id.m_old_price_tv);
            holder.unitTv = v.findViewById(R.id.m_unit_tv);
            holder.tipTv = v.findViewById(R.id.m_tip_tv);
            holder.discountsIv = v.findViewById(R.id.discounts_iv);
            v.setTag(holder);
        } else holder = (VipHolder) v.getTag();

        // Only the first position carries the discount badge; the else branch matters because a
        // recycled view may have shown it.
        if (i == 0) {
            holder.discountsIv.setVisibility(View.VISIBLE);
        } else {
            holder.discountsIv.setVisibility(View.GONE);
        }

        if (vips.get(i).getProductType().equals("3")) {
            holder.unitTv.setTextColor(ContextCompat.getColor(context, R.color.title_color));
            holder.priceTv.setTextColor(ContextCompat.getColor(context, R.color.title_color));
        } else {
            holder.unitTv.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
            holder.priceTv.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
        }

        // Selection sets the background and, last of all, the price and unit colors of every card.
        if (selectedIndex == i) {
            holder.layout.setBackgroundResource(R.drawable.rect_vip_r17);
            holder.unitTv.setTextColor(ContextCompat.getColor(context,R.color.vip));
            holder.priceTv.setTextColor(ContextCompat.getColor(context,R.color.vip));
        } else {
            holder.layout.setBackgroundResource(R.drawable.rect_part_white_17);
            holder.unitTv.setTextColor(ContextCompat.getColor(context,R.color.title_color));
            holder.priceTv.setTextColor(ContextCompat.getColor(context,R.color.title_color));
        }

        // Without a title the duration label comes from the quantity; quantities of 360 and above
        // get a fixed label and a fixed per-day hint instead of a computed one.
        if (StringUtil.isEmpty(vips.get(i).getTitle())) {
            // The quantity must be a numeric string; parseInt throws otherwise.
            if (Integer.parseInt(vips.get(i).getQuantity()) >= 360) {
                holder.timeTv.setText("\u7ec8\u8eab\u4f1a\u5458");
                holder.tipTv.setText("0.1\u5143/\u5929");
            } else {
                holder.timeTv.setText(vips.get(i).getQuantity() + "\u4e2a\u6708");
                // The per-day figure divides the promotion price by quantity times 30, passed to
                // Utils.div as a string: a quantity of 3 gives the divisor "90".
                holder.tipTv.setText("\u4f4e\u81f3" + Utils.div(vips.get(i).getPromotionPrice(), Integer.parseInt(vips.get(i).getQuantity()) * 30 + "", 1) + "\u5143/\u5929");
            }
        } else {
            // With a title the 360 threshold behaves the same; below it the title replaces the
            // month count and the hint has no leading text.
            if (Integer.parseInt(vips.get(i).getQuantity()) >= 360) {
                holder.tipTv.setText("0.1\u5143/\u5929");
                holder.timeTv.setText("\u7ec8\u8eab\u4f1a\u5458");
            } else {
                holder.timeTv.setText(vips.get(i).getTitle());
                holder.tipTv.setText(Utils.div(vips.get(i).getPromotionPrice(), Integer.parseInt(vips.get(i).getQuantity()) * 30 + "", 1) + "\u5143/\u5929");
            }

        }


        holder.priceTv.setText(Utils.setFormat("#.##", vips.get(i).getPromotionPrice()));
        holder.oldPriceTv.setText("\u539f\u4ef7" + Utils.setFormat("#.##", vips.get(i).getPrice()));
        // Paint.setFlags replaces every flag with strike-through alone, which clears
        // anti-aliasing, so the next line turns anti-aliasing back on.
        holder.oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.oldPriceTv.getPaint().setAntiAlias(true);
        return v;
    }

    private static class VipHolder {
        TextView timeTv, priceTv, oldPriceTv, unitTv, tipTv;
        LinearLayout layout;
        View discountsIv;
    }
}
