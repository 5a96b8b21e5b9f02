/*
 * Lets a ViewPager show pages built by whoever supplies the callback. Each getItem position is
 * passed to onGetItemCallback. The state pager may call it again for a page it destroyed, so the
 * callback should build a new fragment each time.
 */
package com.cynenex.SportzManager.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cynenex.SportzManager.Interfaces.MyGlobalInterfaces;

/**
 * Two-page pager whose pages are asked from the owner's callback.
 */
public class DefaultStatePageAdapter extends FragmentStatePagerAdapter {

    /**
     * A fixed page count, so the callback only gets positions 0 and 1.
     */
    private int NUM_PAGES = 2;

    private MyGlobalInterfaces.DefaultStatePageAdapterCallback callback;

    public DefaultStatePageAdapter(FragmentManager fm, MyGlobalInterfaces.DefaultStatePageAdapterCallback callback) {
        super(fm);
        this.callback = callback;
    }

    @Override
    public Fragment getItem(int position) {
        return callback.onGetItemCallback(position);
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }
}
