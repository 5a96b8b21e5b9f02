/*
 * Keeps the top-user ranking list and the current user's own rank, read first from shared
 * preferences and then refreshed from the server for a period filter. The server callback yields
 * two strings: the user's rank and the ranking list. The rank is applied at once. The list is
 * saved together with the rank and parsed in a background task only when it differs from the
 * cached list. A parse notifies observers with true or false, while a download error only shows a
 * message, with the context cast to Activity.
 */
package com.cynenex.SportzManager.Classes;

import android.app.Activity;
import android.content.Context;

import com.cynenex.SportzManager.AsyncTasks.ParseRankingUserJSONAsyncTask;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.RequestApi;
import com.cynenex.SportzManager.SharedPreferencesFunctions;
import com.cynenex.SportzManager.Utils;

import java.util.ArrayList;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class ListRankingTopUsers extends Observable {
    private ArrayList<RankingUser> listRankingUser;
    /**
     * Falls back to an empty RankingUser whenever its JSON cannot be read.
     */
    public RankingUser actualUserRank;


    private Context myContext = null;
    private String filter = "";

    public ListRankingTopUsers(){
        this.actualUserRank = new RankingUser();
        listRankingUser = new ArrayList<>();
    }

    public ArrayList<RankingUser> getListRankingUser() {
        return listRankingUser;
    }

    public void initializeFromApplicationContext(Context myContext, String filter) {
        this.myContext = myContext;
        this.filter = filter;

        String dataJSON = SharedPreferencesFunctions.getDataGeneric("TOKENRANKINGTOPUSERS", myContext);
        if (!dataJSON.isEmpty()) this.parseJson(dataJSON);
        updateData(filter);
    }

    private void parseJson(String dataJson){
        // The rank is read from its own cached key, not from dataJson, so updateData must save it
        // before calling this method.
        String rUser = SharedPreferencesFunctions.getDataGeneric("TOKENUSERRANK", myContext);
        try {
            this.actualUserRank = RankingUser.rankingUserFromJSON(new JSONObject(rUser));
        } catch (JSONException e) {
            this.actualUserRank = new RankingUser();
        }

        ParseRankingUserJSONAsyncTask myAsyncTask = new ParseRankingUserJSONAsyncTask(new ParseRankingUserJSONAsyncTask.ParseRankingUserJSONAsyncTaskCallback() {
            @Override
            public void onSuccess(ArrayList<RankingUser> list) {
                listRankingUser = list;
                triggerObservers(true);
            }

            @Override
            public void onError(String error) {
                Utils.ShowMessage((Activity)myContext, myContext.getResources().getString(R.string.download_ranking_users_error));
                triggerObservers(false);
            }
        });
        myAsyncTask.execute(dataJson);
    }

    public void updateData(String filter) {
        String filterValue;
        // An empty filter requests the "ano" ranking.
        if(filter.isEmpty()){
            filterValue = "ano";
        }else{
            filterValue = filter;
        }
        RequestApi.getInstance(myContext).getDateRanking(filterValue, new RequestApi.RequestRankCallback() {
            @Override
            public void onSuccess(String rUser, String response) {

                try {
                     // The rank is updated even when the list turns out unchanged, but in that
                     // case it is not saved to the cache.
                     actualUserRank = RankingUser.rankingUserFromJSON(new JSONObject(rUser));
                } catch (JSONException e) {
                    actualUserRank = new RankingUser();

                }

                // Only one cached list is kept whatever the filter, so fetching a different period
                // overwrites it and starts a parse.
                String oldDataJSON = SharedPreferencesFunctions.getDataGeneric("TOKENRANKINGTOPUSERS", myContext);
                if (!oldDataJSON.equals(response)) {
                    SharedPreferencesFunctions.saveDataGeneric("TOKENRANKINGTOPUSERS", myContext, response);
                    SharedPreferencesFunctions.saveDataGeneric("TOKENUSERRANK", myContext, rUser);
                    parseJson(response);
                }


            }

            @Override
            public void onError(String error) {
                Utils.ShowMessage((Activity)myContext, myContext.getResources().getString(R.string.download_ranking_users_error));

            }
        });
    }

    public void triggerObservers(boolean dataUpdated) {
        this.setChanged();
        this.notifyObservers(dataUpdated);
    }
}
