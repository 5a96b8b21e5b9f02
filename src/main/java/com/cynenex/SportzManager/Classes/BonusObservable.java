/*
 * Holds the current Bonus and pushes changes to Observers. initializeFromApplicationContext stores
 * the context, parses any JSON cached under "TOKENBONUS" in shared preferences, then asks
 * RequestApi for fresh data. A response that differs from the cache is saved and parsed too.
 * Parsing runs in BonusAsyncTask, whose callback replaces the bonus and notifies observers with
 * true, or with false on error.
 */
package com.cynenex.SportzManager.Classes;

import android.content.Context;

import com.cynenex.SportzManager.AsyncTasks.BonusAsyncTask;
import com.cynenex.SportzManager.RequestApi;
import com.cynenex.SportzManager.SharedPreferencesFunctions;

import java.util.Observable;

public class BonusObservable extends Observable {
    private Bonus bonus;
    private Context myContext;

    public BonusObservable() {
        myContext = null;
        bonus = new Bonus();
    }

    public Bonus getBonus() {
        return bonus;
    }

    /**
     * Must run before updateData, which reads the context set here; the cached copy is parsed
     * first so observers can get the stored bonus without waiting for the network.
     */
    public void initializeFromApplicationContext(Context myContext){
        this.myContext = myContext;
        String dataJSON = SharedPreferencesFunctions.getDataGeneric("TOKENBONUS", myContext);
        if (!dataJSON.isEmpty()) {
            parseJson(dataJSON);
        }
        updateData();
    }

    private void parseJson(String dataJson){
        BonusAsyncTask myAsyncTask = new BonusAsyncTask(new BonusAsyncTask.ParseBonusJSONAsyncTaskCallback() {
            @Override
            public void onSuccess(Bonus result) {
                bonus = result;
                triggerObservers(true);
            }

            @Override
            public void onError() {
                triggerObservers(false);
            }
        });
        myAsyncTask.execute(dataJson);
    }



    public void updateData() {
        RequestApi.getInstance(myContext).getBonus(new RequestApi.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                String oldDataJSON = SharedPreferencesFunctions.getDataGeneric("TOKENBONUS", myContext);
                // Only store and re-parse when the server data changed
                if (!oldDataJSON.equals(response)) {
                    SharedPreferencesFunctions.saveDataGeneric("TOKENBONUS", myContext, response);
                    parseJson(response);
                }

            }

            @Override
            public void onSuccess(Utilizador util) {

            }

            // Network failures are ignored: observers are not notified and keep the last parsed
            // bonus.
            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    public void triggerObservers(boolean dataUpdated){
        // Observable.notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers(dataUpdated);
    }

}
