/*
 * Supplies the three account pages in fixed order: profile list, credits and prize activity. Each
 * call to getItem builds a new fragment through newInstance, and the state pager may call it again
 * to rebuild a page it has destroyed.
 */
package com.cynenex.SportzManager.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cynenex.SportzManager.Fragments.CreditsAccountFragment;
import com.cynenex.SportzManager.Fragments.PrizeActivityFragment;
import com.cynenex.SportzManager.ListsFragment.PerfilListFragment;

public class MyAccountStatePageAdapter extends FragmentStatePagerAdapter{

    /**
     * Must match the cases handled in getItem; any position outside 0 to 2 falls back to the
     * credits page.
     */
    private int NUM_PAGES = 3;

    public MyAccountStatePageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch(position){
            case 0:
                return PerfilListFragment.newInstance();
            case 1:
                return CreditsAccountFragment.newInstance();
            case 2:
                return PrizeActivityFragment.newInstance();
            default:
                return CreditsAccountFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }
}
