/*
 * Lists recent months (type 0) or recent years (any other type) from a shared observable
 * ListRankingMonthsYears, and turns a tap into a ranking filter. The fragment observes that object
 * from onActivityCreated until onDestroyView and rebuilds its adapter on the UI thread on every
 * notification. A click saves a filter path and a title in shared preferences, then asks
 * MyActivity to switch to menu 3. type and listObser are set only through newInstance's setters,
 * not through arguments, so they are not restored on recreation.
 */
package com.cynenex.SportzManager.ListsFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.cynenex.SportzManager.Adapters.ScoreDatesAdapter;
import com.cynenex.SportzManager.Classes.ListRankingMonthsYears;
import com.cynenex.SportzManager.Classes.MyData;
import com.cynenex.SportzManager.MyActivity;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.SharedPreferencesFunctions;

import java.util.Observable;
import java.util.Observer;

public class ScoreDatesListFragment extends ListFragment implements Observer{

    /**
     * 0 selects the months list. Any other value selects the years list.
     */
    private int type;
    private Activity myParent;
    private ListRankingMonthsYears listObser;

    public static ScoreDatesListFragment newInstance(int type, ListRankingMonthsYears listObser) {
        ScoreDatesListFragment sdlf = new ScoreDatesListFragment();
        sdlf.setType(type);
        sdlf.setListObser(listObser);
        return sdlf;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setListObser(ListRankingMonthsYears listObser) {
        this.listObser = listObser;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        myParent = getActivity();
        // Registers for changes to the shared list, so update rebuilds the adapter when new dates
        // arrive, until onDestroyView.
        listObser.addObserver(this);
        if (type == 0) {
            setListAdapter(new ScoreDatesAdapter(getActivity(),listObser.ultimos_meses));
        }
        else {
            setListAdapter(new ScoreDatesAdapter(getActivity(),listObser.ultimos_anos));
        }
    }

    @Override
    public void onDestroyView() {
        // Stops notifications so update no longer rebuilds an adapter for a destroyed view.
        listObser.deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        MyData date;
        // The tapped position indexes the same list the adapter was built from.
        if (type == 0) {
           date= listObser.ultimos_meses.get(position);
        } else {
            date= listObser.ultimos_anos.get(position);
        }
        String filter;

        if (type == 0) {
            // Months are stored zero-based. For example, month 4 of year Y becomes "mes/5/Y".
            filter = "mes/"+(date.month+1)+"/"+date.year;
        }
        else {
            filter = "ano/"+date.year;
        }

        String[] months = getActivity().getResources().getStringArray(R.array.months);

        SharedPreferencesFunctions.saveDataGeneric("TOKENRANKINGFILTER",getActivity(),filter);
        // The month name is prefixed only when month is above -1. An entry with month -1 gets only
        // its year as title.
        SharedPreferencesFunctions.saveDataGeneric("TOKENRANKINGFILTERTITLE",getActivity(),
                (date.month>-1? months[date.month]+" " : "")+date.year);

        ((MyActivity)getActivity()).changeMenuActivity(3);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Notifications may come from any thread, so the adapter is replaced on the UI thread.
        myParent.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == 0) {
                    setListAdapter(new ScoreDatesAdapter(getActivity(),listObser.ultimos_meses));
                }
                else {
                    setListAdapter(new ScoreDatesAdapter(getActivity(),listObser.ultimos_anos));
                }
            }
        });
    }
}
