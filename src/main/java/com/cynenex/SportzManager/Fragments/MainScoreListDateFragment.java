/*
 * Hosts a two-page ranking pager with monthly and yearly buttons, using the inherited left_btn,
 * right_btn and myViewPager. One ListRankingMonthsYears is created and loaded per view creation,
 * and every page built by the adapter receives that same instance along with its position.
 */
package com.cynenex.SportzManager.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cynenex.SportzManager.Adapters.DefaultStatePageAdapter;
import com.cynenex.SportzManager.Classes.ListRankingMonthsYears;
import com.cynenex.SportzManager.Interfaces.MyGlobalInterfaces;
import com.cynenex.SportzManager.ListsFragment.ScoreDatesListFragment;
import com.cynenex.SportzManager.R;

public class MainScoreListDateFragment extends DefaultFragment {
    private ListRankingMonthsYears listObser;

    public static MainScoreListDateFragment newInstance(){
        return new MainScoreListDateFragment();
    }

    @Override
    public void onCreateViewCallback(View contentView, @Nullable Bundle savedInstanceState) {
        // A new list is made each time the view is created, so pages from an earlier view do not
        // share it.
        listObser = new ListRankingMonthsYears();
        listObser.initializeFromApplicationContext(getActivity());

        left_btn.setText(getActivity().getResources().getString(R.string.mensal));
        right_btn.setText(getActivity().getResources().getString(R.string.anual));

        myViewPager.setBackgroundColor(Color.WHITE);

        // The child fragment manager keeps the pages nested in this fragment's lifecycle.
        DefaultStatePageAdapter myAdapter = new DefaultStatePageAdapter(getChildFragmentManager(), new MyGlobalInterfaces.DefaultStatePageAdapterCallback() {
            @Override
            public Fragment onGetItemCallback(int position) {
                // The page position is passed through, so each page knows which pager slot it
                // fills.
                return ScoreDatesListFragment.newInstance(position, listObser);
            }
        });

        myViewPager.setAdapter(myAdapter);
    }
}
