/*
 * Two-tab screen built on DefaultFragment: the left button is for upcoming games and the right one
 * for the user's bets. Each tab is a NextGamesFragment over one shared ListOfGames. newInstance
 * builds the list and both pages up front. onCreateViewCallback builds them only if missing, loads
 * the list from the application context, labels the buttons and gives the pager an adapter that
 * returns a page fragment by position.
 */
package com.cynenex.SportzManager.MenuFragmenst;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cynenex.SportzManager.Adapters.DefaultStatePageAdapter;
import com.cynenex.SportzManager.AsyncTasks.ParseGamesJsonAsyncTask;
import com.cynenex.SportzManager.Classes.ListOfGames;
import com.cynenex.SportzManager.Fragments.DefaultFragment;
import com.cynenex.SportzManager.Fragments.NextGamesFragment;
import com.cynenex.SportzManager.Interfaces.MyGlobalInterfaces;
import com.cynenex.SportzManager.R;

public class ListOfGamesFragment extends DefaultFragment {

    private ListOfGames listOfGames;
    private ParseGamesJsonAsyncTask myAsynctask;

    /**
     * Both pages get the same listOfGames object at creation, so data loaded into it reaches both.
     */
    private NextGamesFragment listOfGamesFragment, myBetsFragment;

    public static ListOfGamesFragment newInstance(){
        ListOfGamesFragment lg = new ListOfGamesFragment();
        // A fragment recreated by the system skips newInstance: its view creation initializes it.
        lg.initialize();
        return lg;
    }

    private void initialize(){
        listOfGames = new ListOfGames();
        listOfGamesFragment = NextGamesFragment.newInstance(NextGamesFragment.TYPEFRAGMENT_LISTOFGAMES, listOfGames);
        myBetsFragment= NextGamesFragment.newInstance(NextGamesFragment.TYPEFRAGMENT_MYBETS, listOfGames);
    }

    @Override
    public void onCreateViewCallback(View contentView, @Nullable Bundle savedInstanceState) {
        if (listOfGames == null)
            initialize();
        // Runs on every view creation, so the shared list is loaded again each time the view is
        // rebuilt.
        listOfGames.initializeFromApplicationContext(getActivity());

        left_btn.setText(getActivity().getResources().getString(R.string.proximos_jogos));
        right_btn.setText(getActivity().getResources().getString(R.string.meus_palpites));

        myViewPager.setAdapter(new DefaultStatePageAdapter(getChildFragmentManager(), new MyGlobalInterfaces.DefaultStatePageAdapterCallback() {
            @Override
            public Fragment onGetItemCallback(int position) {
                // Position 0 gives the games list, and any other position gives the bets page.
                return position == 0 ? listOfGamesFragment : myBetsFragment;
            }
        }));

    }
}
