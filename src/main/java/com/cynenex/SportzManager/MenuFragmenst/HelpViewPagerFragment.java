/*
 * Shows the help pages in a swipeable pager with a row of circle indicators bound to it. The pages
 * come from HelpStatePagerAdapter, which is given the child fragment manager so the page fragments
 * belong to this fragment rather than to the activity.
 */
package com.cynenex.SportzManager.MenuFragmenst;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynenex.SportzManager.Adapters.HelpStatePagerAdapter;
import com.cynenex.SportzManager.R;
import com.viewpagerindicator.CirclePageIndicator;

public class HelpViewPagerFragment extends Fragment {
    public static HelpViewPagerFragment newInstance(){
        return new HelpViewPagerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_activity_help, container, false);

        ViewPager mPager = (ViewPager) v.findViewById(R.id.my_viewPager_help);
        mPager.setAdapter(new HelpStatePagerAdapter(getChildFragmentManager()));

        CirclePageIndicator viewPagerCircleIndicator = (CirclePageIndicator) v.findViewById(R.id.viewPagerCircleIndicator);
        // The pager already has its adapter at this point; the indicator takes its pages from the
        // pager it is bound to.
        viewPagerCircleIndicator.setViewPager(mPager);

        return v;
    }
}
