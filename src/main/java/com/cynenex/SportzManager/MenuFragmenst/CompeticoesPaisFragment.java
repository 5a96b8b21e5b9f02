/*
 * Shows one of two lists in the same ListView: countries, or the competitions of a single country.
 * In country mode it parses countries JSON cached in shared preferences and also asks the server
 * for a fresh copy; a different non-empty response is saved and the country setup runs again with
 * it. Tapping a country opens a new instance of this fragment in competition mode with that
 * country's competitions. Tapping a competition saves its id under "TOKENLISTOFGAMEFILTERT" and
 * switches the activity to menu entry 0. The mode lives in the fragment arguments and is also
 * written to the saved state.
 */
package com.cynenex.SportzManager.MenuFragmenst;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cynenex.SportzManager.Adapters.CompeticoesPaisesBaseAdapter;
import com.cynenex.SportzManager.AsyncTasks.ParseCountriesJSONAsyncTask;
import com.cynenex.SportzManager.Classes.Competition;
import com.cynenex.SportzManager.Classes.Country;
import com.cynenex.SportzManager.Classes.Utilizador;
import com.cynenex.SportzManager.MyActivity;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.RequestApi;
import com.cynenex.SportzManager.SharedPreferencesFunctions;
import com.cynenex.SportzManager.Utils;

import java.util.ArrayList;

public class CompeticoesPaisFragment extends Fragment {
    private RelativeLayout loading;
    private ListView my_list_view;
    /**
     * Holds Country objects in country mode and Competition objects in competition mode; the click
     * handlers cast by position to the matching type.
     */
    private ArrayList<?> items;
    /**
     * Last countries JSON seen, from the cache or the server; getListOfCountries compares each
     * response with it to decide whether to rebuild.
     */
    private String countriesJSON;

    /**
     * Taken from the arguments on first creation and from saved state afterwards; it is also
     * passed to the adapter along with the list.
     */
    private int type;
    private ParseCountriesJSONAsyncTask myAsyncTask = null;
    private Activity myParent = null;

    public static final int TYPECOUNTRIES = 0;
    public static final int TYPELEAGUES = 1;

    private static final String TOKENTYPE = "TOKENTYPE";
    private static final String TOKENCOMPETITIONS = "TOKENCOMPETITIONS";

    /**
     * Country mode; no list is passed because countries come from the cache and the server.
     */
    public static CompeticoesPaisFragment newInstance(){
        CompeticoesPaisFragment cpF = new CompeticoesPaisFragment();
        Bundle args = new Bundle();
        args.putInt(TOKENTYPE, TYPECOUNTRIES);
        cpF.setArguments(args);
        return cpF;
    }

    /**
     * The competition list is passed by field and in the Bundle, so a fragment recreated by the
     * system gets it back from the saved arguments.
     */
    public static CompeticoesPaisFragment newInstance(ArrayList<Competition> competitions){
        CompeticoesPaisFragment cpF = new CompeticoesPaisFragment();
        Bundle args = new Bundle();
        args.putInt(TOKENTYPE, TYPELEAGUES);
        args.putSerializable(TOKENCOMPETITIONS, competitions);
        cpF.setArguments(args);
        cpF.setItems(competitions);
        return cpF;
    }

    /**
     * Falls back to country mode when the key is missing.
     */
    public int getType(){
        return getArguments().getInt(TOKENTYPE, TYPECOUNTRIES);
    }

    public void setItems(ArrayList<?> items) {
        this.items = items;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the mode read in onCreateView; on restore, onCreateView prefers this value over
        // the arguments.
        outState.putInt(TOKENTYPE,type);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_activity_competicoes, container, false);
        if (savedInstanceState == null){
            type = getType();
        }else{
            type = savedInstanceState.getInt(TOKENTYPE,TYPECOUNTRIES);
        }

        myParent = getActivity();

        loading = v.findViewById(R.id.loading);
        my_list_view = v.findViewById(R.id.lista_paises);

        // The competition branch takes items from setItems, or else from the arguments.
        if (type == TYPELEAGUES){
            // items is set only on the instance built by newInstance, so a fragment recreated by
            // the system finds it null and reads the serialized list.
            if (items == null)
                items = (ArrayList<?>) getArguments().getSerializable(TOKENCOMPETITIONS);
            setListAdapter(items);
            my_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same list that was given to the adapter.
                    Competition comp = (Competition) items.get(position);
                    // The id is written as text before changeMenuActivity is called.
                    SharedPreferencesFunctions.saveDataGeneric("TOKENLISTOFGAMEFILTERT",myParent,""+comp.getId());
                    ((MyActivity)myParent).changeMenuActivity(0);

                }
            });
        }else{
            initCountryFragment();
        }
        return v;
    }

    private void setListAdapter(final ArrayList<?> lista){
        // Adapter swaps are posted to the UI thread because the parse callbacks may arrive
        // elsewhere; the null checks skip the swap before the activity or list view exist.
        if (myParent != null){
            myParent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (my_list_view != null){
                        my_list_view.setAdapter(new CompeticoesPaisesBaseAdapter(getActivity(), lista, type));
                    }
                }
            });
        }
    }

    private void initCountryFragment(){
        try {
            // May be empty when nothing is cached; then no parse runs, and the list fills only
            // once the server answers.
            countriesJSON = SharedPreferencesFunctions.getCountriesJson(myParent);

            myAsyncTask = new ParseCountriesJSONAsyncTask(new ParseCountriesJSONAsyncTask.ParseCountriesJSONAsyncTaskCallback() {
                @Override
                public void onSuccess(ArrayList<?> resultList) {
                    items = resultList;
                    setListAdapter(items);
                }

                @Override
                public void onError() {
                    // A parse failure shows an empty list and the error message, and hides the
                    // loading overlay.
                    setListAdapter(new ArrayList<>());
                    Utils.ShowMessage(myParent,myParent.getResources().getString(R.string.countries_error));
                    loading.setVisibility(View.INVISIBLE);
                }
            });

            if (countriesJSON.length() > 0){
                myAsyncTask.execute(countriesJSON);
            }
            // The request starts whether or not a cached copy was parsed, so a cached list is
            // shown first and replaced if the server sends something different.
            getListOfCountries();
            my_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    getListOfCompetitions(position);
                }
            });
        }catch (Exception e){}
    }

    private void getListOfCountries(){
        try{
            RequestApi.getInstance(getActivity()).getCountriesAndCompetitions(new RequestApi.RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    if (!response.isEmpty()){
                        // An equal response means the list already matches, so nothing is redone.
                        // A different one is cached, and initCountryFragment runs again: it parses
                        // the response and sends one more request. Example: the cache holds A and
                        // the server returns B, so B is saved, parsed and requested again; the
                        // server returns B, it is equal, and the cycle stops.
                        if (!countriesJSON.equals(response)){
                            SharedPreferencesFunctions.saveCountriesJson(myParent,response);
                            countriesJSON = response;
                            initCountryFragment();
                        }
                    }
                }

                @Override
                public void onSuccess(Utilizador util) {

                }

                @Override
                public void onError(String error) {
                    // The countries parsed from the saved JSON, if any, stay on show.
                    setListAdapter(items != null ? items : new ArrayList<>());
                    Utils.ShowMessage(myParent,myParent.getResources().getString(R.string.countries_error));
                }
            });
        }catch (Exception e){}
    }

    private void getListOfCompetitions(int itemPosition){
        // This runs from the item click on the UI thread, where runOnUiThread executes its action
        // at once. So the overlay is hidden again before setMenuSelected is called.
        loading.setVisibility(View.VISIBLE);
        Country country = (Country)items.get(itemPosition);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading.setVisibility(View.INVISIBLE);
            }
        });
        ((MyActivity)myParent).setMenuSelected(country.getName(), newInstance(country.getCompetitions()), true);
    }

    @Override
    public void onStop() {
        if (myAsyncTask != null){
            // Cleared after cancelling, so a second onStop finds no task to cancel.
            myAsyncTask.cancel(true);
            myAsyncTask = null;
        }
        super.onStop();
    }
}
