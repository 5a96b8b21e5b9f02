/*
 * Stand-in for the Android support library's PagerAdapter: tells a ViewPager how many pages there
 * are and fills or empties a page's view.
 */
package android.support.v4.view;

import android.view.ViewGroup;

/**
 * Library also requires isViewFromObject.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    /** Puts the page at position into container (the page's view); returns an object for destroyItem. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page made by instantiateItem from container. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);
}
