/*
 * Backs a ViewPager with a fixed page count. The state pager destroys off-screen fragments, so
 * getItem may be called again for the same position, and each call builds a new HelpFragment from
 * the index alone.
 */
package com.cynenex.SportzManager.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cynenex.SportzManager.Fragments.HelpFragment;

/**
 * The eight help pages, one HelpFragment per position.
 */
public class HelpStatePagerAdapter extends FragmentStatePagerAdapter {

    private int NUM_PAGES = 8;

    public HelpStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return HelpFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }
}
