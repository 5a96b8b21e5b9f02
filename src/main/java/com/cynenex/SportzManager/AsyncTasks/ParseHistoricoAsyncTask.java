/*
 * Splits a history JSON object into active and closed games, converting each with
 * GameOld.gameFromJson, and returns both lists through ParseHistoricoJsonAsyncTask on the
 * background thread. Unlike the other parsers there is no empty-string check. An empty string
 * fails in the JSONObject constructor and reaches onError through the catch.
 */
package com.cynenex.SportzManager.AsyncTasks;

import android.os.AsyncTask;

import com.cynenex.SportzManager.Classes.GameOld;
import com.cynenex.SportzManager.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseHistoricoAsyncTask extends AsyncTask<String, Void, Void> {
    /**
     * Public, unlike the other tasks' flags, so it can be read from outside while parsing is under
     * way. It is cleared in finally.
     */
    public boolean isWorking = false;
    private ParseHistoricoJsonAsyncTask callback;

    public ParseHistoricoAsyncTask(ParseHistoricoJsonAsyncTask callback)
    {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(String... params)
    {
        if (!isWorking) {
            isWorking = true;
            try
            {
                JSONObject parent = new JSONObject(params[0]);


                JSONArray activeGames = null;
                JSONArray closedGames = null;
                // Either key may be missing. An absent key leaves its list empty rather than
                // failing, so {"jogos_activos":[g1]} yields one active game and no closed ones.
                if (parent.has("jogos_activos")) {
                    activeGames = parent.getJSONArray("jogos_activos");
                }
                if (parent.has("jogos_fechados")) {
                    closedGames = parent.getJSONArray("jogos_fechados");
                }

                ArrayList<GameOld> listActive = new ArrayList<>();
                ArrayList<GameOld> listClosed = new ArrayList<>();

                if (activeGames != null)
                for (int itA=0; itA<activeGames.length(); itA++)
                {
                    listActive.add(GameOld.gameFromJson(activeGames.getJSONObject(itA)));
                }
                if (closedGames != null)
                for (int itC=0; itC<closedGames.length(); itC++)
                {
                    listClosed.add(GameOld.gameFromJson(closedGames.getJSONObject(itC)));
                }

                callback.onSuccess(listActive, listClosed);
            }
            catch (JSONException e)
            {
                // Any bad element aborts the whole parse, so onSuccess never receives a partial
                // list.
                Utils.log("Error: "+e.getMessage());
                callback.onError();
            }
            finally
            {
                isWorking = false;
            }
        }

        return null;
    }

    public interface ParseHistoricoJsonAsyncTask
    {
        public void onSuccess(ArrayList<GameOld> activeGames, ArrayList<GameOld> closedGames);
        public void onError();
    }
}
