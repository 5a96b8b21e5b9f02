/*
 * Keeps two lists of month and year entries for the ranking, loaded first from JSON cached in
 * shared preferences and then refreshed from the server. Cached data is parsed in a background
 * task before the request is sent, and a response is saved and parsed only when it differs from
 * the cache. A parse replaces both lists and notifies observers with true, and a parse failure
 * notifies them with false. A download error only shows a message. The context must be an Activity
 * for those messages.
 */
package com.cynenex.SportzManager.Classes;

import android.app.Activity;
import android.content.Context;

import com.cynenex.SportzManager.AsyncTasks.ParseRankingMonthsYearsAsyncTask;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.RequestApi;
import com.cynenex.SportzManager.SharedPreferencesFunctions;
import com.cynenex.SportzManager.Utils;

import java.util.ArrayList;
import java.util.Observable;

public class ListRankingMonthsYears extends Observable {
    public ArrayList<MyData> ultimos_meses;
    public ArrayList<MyData> ultimos_anos;

    /**
     * Stays null until initializeFromApplicationContext runs, and both updateData and parseJson
     * use it, so that method must be called first.
     */
    private Context myContext = null;

    public ListRankingMonthsYears(){
        ultimos_meses = new ArrayList<>();
        ultimos_anos = new ArrayList<>();
    }

    public void initializeFromApplicationContext(Context myContext) {
        this.myContext = myContext;
        String dataJSON = SharedPreferencesFunctions.getDataGeneric("TOKENRANKINGMONTHSYEARS", myContext);
        if (!dataJSON.isEmpty()) this.parseJson(dataJSON);
        updateData();
    }

    private void parseJson(String dataJson){
        ParseRankingMonthsYearsAsyncTask myAsyncTask = new ParseRankingMonthsYearsAsyncTask(new ParseRankingMonthsYearsAsyncTask.ParseRankingMonthsYearsAsyncTaskCallback() {
            @Override
            public void onSuccess(ArrayList<MyData> ult_m, ArrayList<MyData> ult_a) {
                // Both lists are replaced by the task's results rather than merged.
                ultimos_meses = ult_m;
                ultimos_anos = ult_a;
                triggerObservers(true);
            }

            @Override
            public void onError(String error) {
                Utils.ShowMessage((Activity)myContext, myContext.getResources().getString(R.string.download_ranking_months_years_error));
                triggerObservers(false);
            }
        });
        myAsyncTask.execute(dataJson);
    }

    public void updateData() {
        RequestApi.getInstance(myContext).getRankingMonthsYears(new RequestApi.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                String oldDataJSON = SharedPreferencesFunctions.getDataGeneric("TOKENRANKINGMONTHSYEARS", myContext);
                // An identical response is neither saved nor parsed, and observers are not
                // notified.
                if (!oldDataJSON.equals(response)) {
                    SharedPreferencesFunctions.saveDataGeneric("TOKENRANKINGMONTHSYEARS", myContext, response);
                    parseJson(response);
                }
            }

            @Override
            public void onSuccess(Utilizador util) {

            }

            @Override
            public void onError(String error) {
                Utils.ShowMessage((Activity)myContext, myContext.getResources().getString(R.string.download_ranking_months_years_error));
            }
        });
    }

    public void triggerObservers(boolean dataUpdated) {

        this.setChanged();
        this.notifyObservers(dataUpdated);
    }
}
