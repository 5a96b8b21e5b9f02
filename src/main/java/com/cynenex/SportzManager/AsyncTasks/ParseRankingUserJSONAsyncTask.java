/*
 * Parses a JSON array of ranked users, converting each element with
 * RankingUser.rankingUserFromJSON, and hands the list to onSuccess on the background thread. Empty
 * input and parse failures both report onError with "JSON EMPTY.".
 */
package com.cynenex.SportzManager.AsyncTasks;

import android.os.AsyncTask;

import com.cynenex.SportzManager.Classes.RankingUser;
import com.cynenex.SportzManager.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ParseRankingUserJSONAsyncTask extends AsyncTask<String, Void, Void>
{
    /**
     * Static and shared by every instance, and each constructor resets it to false. It is cleared
     * once the empty check or the parse finishes.
     */
    public static Boolean isRunning;
    private ParseRankingUserJSONAsyncTaskCallback callback;

    public ParseRankingUserJSONAsyncTask(ParseRankingUserJSONAsyncTaskCallback callback)
    {
        isRunning = false;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(String... params)
    {
        if (!isRunning)
        {
            isRunning = true;

            String rankingUserJSONA = params[0];
            if (rankingUserJSONA.isEmpty()) {
                callback.onError("JSON EMPTY.");
            } else {
                ArrayList<RankingUser> list = new ArrayList<>();

                try
                {
                    JSONArray rankingUserJSONArray = new JSONArray(rankingUserJSONA);
                    // Array order is preserved, and RankingUserBaseAdapter shows position plus one
                    // as the place, so the first element here becomes "1º".
                    for(int it=0; it<rankingUserJSONArray.length(); it++)
                    {
                        list.add(RankingUser.rankingUserFromJSON(rankingUserJSONArray.getJSONObject(it)));
                    }
                    callback.onSuccess(list);
                }
                catch (JSONException e)
                {
                    Utils.log("Cant parse json rankingUserJSONArray.");
                    callback.onError("JSON EMPTY.");
                }
            }
            isRunning = false;
        }
        return null;
    }

    public interface ParseRankingUserJSONAsyncTaskCallback
    {
        public void onSuccess(ArrayList<RankingUser> rankingUsers);
        public void onError(String message);
    }

}
