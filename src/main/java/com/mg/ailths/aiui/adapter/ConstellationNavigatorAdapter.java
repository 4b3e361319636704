/*
 * Supplies one text title per entry of the inherited titles list, plus a single line indicator in
 * the theme colour, which the navigator requests by index.
 */
package com.mg.ailths.aiui.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.mg.ailths.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab titles over a pager (horoscope periods, emoji types): the selected title is coloured and
 * underlined, and tapping a title shows its page.
 */
public class ConstellationNavigatorAdapter extends PagerTitleAdapter {

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        // titles and pager come from PagerTitleAdapter, and index must lie within titles.
        titleView.setText(titles.get(index));
        titleView.setTextSize(15);
        titleView.setNormalColor(ContextCompat.getColor(context, R.color.txt_gray));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.theme_color));
        // index is captured final, so each title moves the pager to its own page.
        titleView.setOnClickListener(v -> pager.setCurrentItem(index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // One indicator serves the whole navigator rather than one per title.
        indicator.setColor(ContextCompat.getColor(context, R.color.theme_color));
        return indicator;
    }
}
