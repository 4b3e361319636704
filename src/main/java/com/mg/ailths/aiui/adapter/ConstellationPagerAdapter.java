/*
 * Serves pages directly from a replaceable fragment list. The list is empty until setFragments is
 * called, so the count is zero before then.
 */
package com.mg.ailths.aiui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per fragment of the list given to setFragments: the horoscope and emoji tabs, and the
 * main screen's four tabs.
 */
public class ConstellationPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public ConstellationPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    /**
     * behavior is passed through to FragmentPagerAdapter, which uses it to decide how off-screen
     * pages are resumed.
     */
    public ConstellationPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void setFragments(List<Fragment> fragments) {
        // The list is kept, not copied; notifyDataSetChanged makes the pager ask for the count
        // again.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
