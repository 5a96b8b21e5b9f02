/*
 * Lists either the active or the closed games of a shared ListHistorical, as selected by
 * typeFragment (0 for active). The view starts in the empty state and asks the history to load
 * only if it is not yet initialized. When the history notifies true, updateData swaps in a
 * MeusPalpitesBaseAdapter on the UI thread; a notification of false or an empty list keeps the
 * empty state. Tapping a row opens GameOpenedDetailsFragment for that game with the same type.
 * Each notification clears the initialized flag, so the next view creation asks for a fresh load.
 */
package com.cynenex.SportzManager.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cynenex.SportzManager.Adapters.MeusPalpitesBaseAdapter;
import com.cynenex.SportzManager.Classes.GameOld;
import com.cynenex.SportzManager.Classes.ListHistorical;
import com.cynenex.SportzManager.MyActivity;
import com.cynenex.SportzManager.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

//Shows the active or closed games of the history, or an empty message with a play button when the list is empty
public class HistoricoVazioFragment extends Fragment implements Observer {
    /**
     * Argument key for the type; the history itself is not stored in the arguments.
     */
    private static final String TOKENTYPE = "TOKENTYPE";
    private int typeFragment;
    /**
     * Registers this fragment as its observer when set; the instance can be shared with other
     * fragments.
     */
    private ListHistorical listHistorical;

    private TextView empty_text;
    private Button btn_play_now;
    private ListView myList;

    public static HistoricoVazioFragment newInstance(int typeFragment, ListHistorical listHistorical){
        HistoricoVazioFragment hvf = new HistoricoVazioFragment();
        // The type is kept in the arguments too, for a fragment recreated by the system.
        Bundle args = new Bundle();
        args.putInt(TOKENTYPE, typeFragment);
        hvf.setArguments(args);
        hvf.setTypeFragment(typeFragment);
        hvf.setListHistorical(listHistorical);
        return hvf;
    }

    public void setTypeFragment(int typeFragment) {
        this.typeFragment = typeFragment;
    }

    /**
     * Registers immediately, so a null argument throws NullPointerException here.
     */
    public void setListHistorical(ListHistorical listHistorical){
        this.listHistorical = listHistorical;
        this.listHistorical.addObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set the layout
        View contentView = inflater.inflate(R.layout.fragment_historico_vaxio, container, false);
        // Recreated by the system: the type comes from the arguments and the history is its own.
        if (listHistorical == null) {
            setTypeFragment(getArguments().getInt(TOKENTYPE));
            setListHistorical(new ListHistorical(getActivity()));
        }

        //Get the elements of layout
        empty_text = (TextView) contentView.findViewById(R.id.empty_text);
        btn_play_now = (Button) contentView.findViewById(R.id.btn_play_now);
        myList = (ListView) contentView.findViewById(R.id.myList);

        final MyActivity myActivity = (MyActivity) getActivity();
        btn_play_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the user to the activity's menu entry 0.
                myActivity.changeMenuActivity(0);
            }
        });

        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<GameOld> games;
                // The list is chosen at click time by the same rule update() uses, so positions
                // match the adapter's rows.
                if(typeFragment == 0){
                    games = listHistorical.getActiveGames();
                }else{
                    games = listHistorical.getClosedGames();
                }
                // Only emptiness is checked; the position is assumed to fall within the list.
                if(games.size() > 0) {
                    GameOld gameOld = games.get(position);
                    // Passing typeFragment makes the details screen show the pending or closed
                    // badge and flag correct bets accordingly.
                    myActivity.setMenuSelected(myActivity.getResources().getString(R.string.detalhes), GameOpenedDetailsFragment.newInstance(typeFragment, gameOld), true);
                }
            }
        });
        // A load is requested only when the history is not initialized; update() clears the flag
        // after each notification.
        if(!listHistorical.isInitialized()) {
            listHistorical.initializeFromApplicationContext(myActivity);
        }
        // The empty message and play button stay shown until a notification with data arrives.
        myList.setVisibility(View.INVISIBLE);
        empty_text.setVisibility(View.VISIBLE);
        btn_play_now.setVisibility(View.VISIBLE);

        return contentView;
    }

    /**
     * Does nothing while the fragment has no activity. Otherwise, on the UI thread, a non-null and
     * non-empty list gets a new adapter and is shown, and anything else shows the empty state.
     */
    private void updateData(final ArrayList<GameOld> myData){
        final Activity myParent = getActivity();
        if(myParent != null){
            myParent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(myData!=null && myData.size()>0){
                        myList.setAdapter(new MeusPalpitesBaseAdapter(myParent, typeFragment, myData));
                        myList.setVisibility(View.VISIBLE);
                        empty_text.setVisibility(View.INVISIBLE);
                        btn_play_now.setVisibility(View.INVISIBLE);
                    }else{
                        myList.setVisibility(View.INVISIBLE);
                        empty_text.setVisibility(View.VISIBLE);
                        btn_play_now.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // The argument is unboxed as a Boolean, so a notification with null or another type
        // throws.
        boolean dataUpdated = (boolean) o;
        if(dataUpdated){
            updateData((typeFragment == 0) ? listHistorical.getActiveGames() : listHistorical.getClosedGames());
        }
        // Cleared on every notification, whether or not data was updated.
        listHistorical.setInitialized(false);
    }
}
