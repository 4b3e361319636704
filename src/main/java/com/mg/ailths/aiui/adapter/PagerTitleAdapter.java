/*
 * Base for indicator navigator adapters that keeps an ordered list of tab titles, with getCount
 * reporting its size and the ViewPager kept for subclasses staying null until setPager is called.
 */
package com.mg.ailths.aiui.adapter;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public abstract class PagerTitleAdapter extends CommonNavigatorAdapter {
    protected final List<String> titles;
    protected ViewPager pager;

    public PagerTitleAdapter() {
        titles = new ArrayList<>();
        pager = null;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * Appends after any existing titles, so calling it twice duplicates entries rather than
     * replacing them.
     */
    public void addTitles(String[] data) {
        titles.addAll(Arrays.asList(data));
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    public void addTitleList(List<String> list) {
        titles.addAll(list);
    }
}
