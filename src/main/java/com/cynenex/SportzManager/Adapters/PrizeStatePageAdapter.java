/*
 * Pages through a list of Prize objects, building one PrizeFragment for each prize, with the page
 * count taken from the list size.
 */
package com.cynenex.SportzManager.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cynenex.SportzManager.Classes.Prize;
import com.cynenex.SportzManager.Fragments.PrizeFragment;

import java.util.ArrayList;

public class PrizeStatePageAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Prize> prizes;

    public PrizeStatePageAdapter(FragmentManager fm, ArrayList<Prize> prizes) {
        super(fm);
        this.prizes = prizes;
    }

    @Override
    public Fragment getItem(int position) {
        // The state pager may call this again to rebuild a destroyed page, so the list must still
        // hold the same prize at that position.
        return PrizeFragment.newInstance(prizes.get(position));
    }

    @Override
    public int getCount() {
        return prizes.size();
    }
}
