/*
 * Keeps a user's game history split into active and closed games. It shows a cached JSON copy
 * first and then refreshes from the server. initializeFromApplicationContext parses the cached
 * string in a background task and then requests fresh data. A fresh response is saved and parsed
 * only when it differs from the cache. Each parse replaces both lists and notifies observers with
 * true, and a failure notifies them with false. The context is cast to Activity on the error
 * paths, so it must be an Activity there.
 */
package com.cynenex.SportzManager.Classes;

import android.app.Activity;
import android.content.Context;

import com.cynenex.SportzManager.AsyncTasks.ParseHistoricoAsyncTask;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.RequestApi;
import com.cynenex.SportzManager.SharedPreferencesFunctions;
import com.cynenex.SportzManager.Utils;

import java.util.ArrayList;
import java.util.Observable;

public class ListHistorical extends Observable {
    private ArrayList<GameOld> activeGames;
    private ArrayList<GameOld> closedGames;
    /**
     * Becomes true as soon as initializeFromApplicationContext starts, before any data has
     * arrived.
     */
    private boolean initialized;


    private Context myContext;

    public ListHistorical(Context myContext) {
        this.myContext = myContext;
        activeGames = new ArrayList<>();
        closedGames = new ArrayList<>();
        initialized = false;
    }

    /**
     * Adopts the given lists as they are and leaves initialized false, so cached and remote
     * loading still has to be started separately.
     */
    public ListHistorical(Context myContext, ArrayList<GameOld> activeGames, ArrayList<GameOld> closedGames) {
        this.myContext = myContext;
        this.activeGames = activeGames;
        this.closedGames = closedGames;
        initialized = false;
    }

    public ArrayList<GameOld> getActiveGames() {
        return activeGames;
    }

    public ArrayList<GameOld> getClosedGames() {
        return closedGames;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void initializeFromApplicationContext(Context myContext) {
        this.initialized = true;
        this.myContext = myContext;
        String dataJSON = SharedPreferencesFunctions.getDataGeneric("TOKENHISTORICO", myContext);
        // With no cached data no parse runs, and observers first hear from the network request.
        if (!dataJSON.isEmpty()) this.parseJson(dataJSON);
        updateData();
    }

    private void parseJson(String dataJson) {
        ParseHistoricoAsyncTask myTask = new ParseHistoricoAsyncTask(new ParseHistoricoAsyncTask.ParseHistoricoJsonAsyncTask() {
            @Override
            public void onSuccess(ArrayList<GameOld> listActive, ArrayList<GameOld> listClosed) {
                // Both lists are swapped for the task's results, not merged, so references taken
                // earlier from the getters keep the previous lists.
                activeGames = listActive;
                closedGames = listClosed;
                triggerObservers(true);
            }

            @Override
            public void onError() {
                Utils.ShowMessage((Activity) myContext, myContext.getResources().getString(R.string.historico_processar_erro));
                triggerObservers(false);
            }
        });
        myTask.execute(dataJson);
    }

    public void updateData() {
        RequestApi.getInstance(myContext).getHistorico(new RequestApi.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                String oldDataJSON = SharedPreferencesFunctions.getDataGeneric("TOKENHISTORICO", myContext);
                // When the server returns exactly the cached string, nothing is saved or parsed
                // and observers are not notified.
                if (!oldDataJSON.equals(response)) {
                    SharedPreferencesFunctions.saveDataGeneric("TOKENHISTORICO", myContext, response);
                    parseJson(response);
                }
            }

            @Override
            public void onSuccess(Utilizador util) {

            }

            @Override
            public void onError(String error) {
                Utils.ShowMessage((Activity) myContext, error);
                triggerObservers(false);
            }
        });

    }

    public void triggerObservers(boolean dataUpdated) {
        this.setChanged();
        this.notifyObservers(dataUpdated);
    }
}
