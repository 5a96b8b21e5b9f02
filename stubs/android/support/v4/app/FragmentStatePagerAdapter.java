/*
 * Stand-in for the Android support library's FragmentStatePagerAdapter: a PagerAdapter whose pages
 * are fragments from getItem, shown through the given FragmentManager inside the ViewPager's page
 * views. A dropped page keeps its saved state, which the page's next fragment gets back.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private final SparseArray<Bundle> mSavedState = new SparseArray<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /** The fragment for the page at position. */
    public abstract Fragment getItem(int position);

    /** Creates the page's fragment and shows its view in container; returns the fragment. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        // Added at once here, not through a transaction committed in finishUpdate as in the
        // library.
        mFragmentManager.add(container, fragment, mSavedState.get(position));
        return fragment;
    }

    /** Saves the page fragment's state and removes it with its view. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        Bundle state = new Bundle();
        fragment.performSaveInstanceState(state);
        mSavedState.put(position, state);
        mFragmentManager.remove(fragment);
    }
}
