/*
 * Shows a pull-to-refresh list of games, drawn from a shared ListOfGames observable and filtered
 * by a type that picks either the general game list or the bets list. onCreateView builds the
 * views, registers the fragment as an observer and fills the list once. A pull calls
 * updateListOfGames, and update then rebuilds the adapter, sets the empty-state views and ends the
 * refresh spinner. onDestroyView removes the observer, so notifications reach the fragment only
 * while its views exist. Tapping a row opens GameDetailsFragment for that game through the hosting
 * MyActivity.
 */
package com.cynenex.SportzManager.Fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynenex.SportzManager.Adapters.NextGameBaseAdapter;
import com.cynenex.SportzManager.Classes.GameOld;
import com.cynenex.SportzManager.Classes.ListOfGames;
import com.cynenex.SportzManager.MyActivity;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class NextGamesFragment extends Fragment implements Observer {

    /**
     * The two values of type: TYPEFRAGMENT_LISTOFGAMES uses a text-only empty state, and
     * TYPEFRAGMENT_MYBETS swaps the whole list for an image layout when empty.
     */
    public static final int TYPEFRAGMENT_LISTOFGAMES = 0;
    public static final int TYPEFRAGMENT_MYBETS = 1;
    /**
     * Argument key under which newInstance stores the type, read back in onCreateView when the
     * fragment was recreated without an observable.
     */
    private static final String TOKENTYPE = "TOKENTYPE";
    private ListView actualListView;
    private TextView empty_text;
    private TextView first_line;
    private TextView second_line;
    private TextView third_line;
    private TextView fourth_line;

    private int type;

    /**
     * The list last taken from listOfGames for this type; the adapter shows it and the click
     * listener indexes into it, so both must see the same list.
     */
    private ArrayList<GameOld> data;
    private RelativeLayout empty_image_layout;
    private ImageView empty_image;

    //declare here the PullToRefreshListView
    private PullToRefreshListView mPullRefreshListView;
    private ListOfGames listOfGames;


    /**
     * The type is kept in the arguments too; the observable is not, so a fragment recreated by the
     * system loads a list of its own.
     */
    public static NextGamesFragment newInstance(int type, ListOfGames listOfGames)
    {
        NextGamesFragment ngf = new NextGamesFragment();
        Bundle args = new Bundle();
        args.putInt(TOKENTYPE, type);
        ngf.setArguments(args);
        ngf.setType(type);
        ngf.setListOfGames(listOfGames);

        return ngf;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setListOfGames(ListOfGames listOfGames)
    {
        this.listOfGames = listOfGames;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_next_games, container, false);
        // A null observable means the fragment was not built through newInstance's setters, so the
        // type comes from the arguments and a new ListOfGames is filled from the activity.
        if (listOfGames == null) {
            setType(getArguments().getInt(TOKENTYPE));
            setListOfGames(new ListOfGames());
            listOfGames.initializeFromApplicationContext(getActivity());
        }

        empty_text = (TextView) contentView.findViewById(R.id.empty_text);
        empty_image_layout = (RelativeLayout) contentView.findViewById(R.id.empty_image_layout);
        first_line = (TextView) contentView.findViewById(R.id.first_line);
        second_line = (TextView) contentView.findViewById(R.id.second_line);
        third_line = (TextView) contentView.findViewById(R.id.third_line);
        fourth_line = (TextView) contentView.findViewById(R.id.fourth_line);
        empty_image = (ImageView) contentView.findViewById(R.id.empty_image);

        mPullRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list);

        // The first and third lines are bold and the second and fourth regular, all in the same
        // MuseoSans 700 face.
        first_line.setTypeface(Utils.font_MuseoSans_700(getActivity()), Typeface.BOLD);
        second_line.setTypeface(Utils.font_MuseoSans_700(getActivity()));
        third_line.setTypeface(Utils.font_MuseoSans_700(getActivity()), Typeface.BOLD);
        fourth_line.setTypeface(Utils.font_MuseoSans_700(getActivity()));

        // A pull only asks for new data; the spinner stops later, when update runs after
        // listOfGames notifies its observers.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (listOfGames != null)
                    listOfGames.updateListOfGames();
            }
        });

        // Get the ListView and wired the listener
        actualListView = mPullRefreshListView.getRefreshableView();


        // The cast requires the host activity to be a MyActivity; the final local lets the click
        // listener reach it.
        final MyActivity myActivity = (MyActivity)getActivity();


        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The row position counts one leading row before the first game, so position 1
                // maps to data index 0.
                if (data.size() > 0) {
                    GameOld gameOld = data.get(position -1);
                    myActivity.setMenuSelected(myActivity.getResources().getString(R.string.detalhes), GameDetailsFragment.newInstance(gameOld), true);
                }
            }
        });

        // Registered while the view exists: onDestroyView removes it.
        if (listOfGames != null) {

            listOfGames.addObserver(this);
            data = listOfGames.getListToAdapter(type);
            actualListView.setAdapter(new NextGameBaseAdapter(getActivity(), data));
        }

        // For bets, an empty list hides the list and shows the image layout; with games, the list
        // and image are hidden and the empty text stays hidden.
        if (type == TYPEFRAGMENT_MYBETS)
        {
            if (data.size() == 0) {
                empty_image_layout.setVisibility(View.VISIBLE);
                empty_text.setVisibility(View.INVISIBLE);
                mPullRefreshListView.setVisibility(View.INVISIBLE);

            } else {
                empty_image_layout.setVisibility(View.INVISIBLE);
                empty_text.setVisibility(View.INVISIBLE);
                mPullRefreshListView.setVisibility(View.VISIBLE);

            }
        }
        else
            {
                // For the general list the list view stays visible and only the empty text shows
                // or hides, so a pull can still refresh an empty list.
                if (data.size() == 0) {
                    empty_text.setVisibility(View.VISIBLE);
                }else {
                    empty_text.setVisibility(View.INVISIBLE);
                }
                empty_image_layout.setVisibility(View.INVISIBLE);
                mPullRefreshListView.setVisibility(View.VISIBLE);

            }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with addObserver in onCreateView, so update never touches views
        // that were already destroyed.
        if (listOfGames != null)
            listOfGames.deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void update(Observable observable, Object o) {



      // The notification argument must be a Boolean telling whether the data changed; true
      // rebuilds the list, false only stops the spinner.
      final boolean dataUpdated = (boolean)o;
        final Activity myParent = getActivity();

        if (listOfGames != null && dataUpdated) {


            // The new list is read before posting, and the posted runnable reads the data field,
            // so the adapter and the click listener share it.
            data = listOfGames.getListToAdapter(type);

            // View changes are posted through runOnUiThread, because the observable may notify
            // from another thread.
            myParent.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    actualListView.setAdapter(new NextGameBaseAdapter(myParent, data));


                    // Same visibility rules as in onCreateView, applied again to the new data.
                    if (type == TYPEFRAGMENT_MYBETS) {
                        if (data.size() == 0) {
                            empty_image_layout.setVisibility(View.VISIBLE);
                            empty_text.setVisibility(View.INVISIBLE);
                            mPullRefreshListView.setVisibility(View.INVISIBLE);

                        } else {
                            empty_image_layout.setVisibility(View.INVISIBLE);
                            empty_text.setVisibility(View.INVISIBLE);
                            mPullRefreshListView.setVisibility(View.VISIBLE);

                        }
                    }else {
                        if (data.size() == 0) {
                            empty_text.setVisibility(View.VISIBLE);
                        }else {
                            empty_text.setVisibility(View.INVISIBLE);
                        }
                        empty_image_layout.setVisibility(View.INVISIBLE);
                        mPullRefreshListView.setVisibility(View.VISIBLE);

                    }
                }
            });

            // Posted after the adapter swap, so the spinner ends only once the new list is set.
            myParent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.onRefreshComplete();
                }
            });
        }else{

            // With no change, or no observable, the refresh still has to be ended, or the spinner
            // would keep turning.
            myParent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.onRefreshComplete();
                }
            });
        }

    }
}
