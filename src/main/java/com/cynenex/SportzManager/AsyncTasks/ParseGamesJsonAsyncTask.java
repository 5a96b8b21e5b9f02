/*
 * Wraps a games JSON array string in a ListOfGames on a background thread and hands it to
 * ParseGamesJSONAsyncTaskCallback. Empty input or invalid JSON ends in onError, and so does a
 * top-level object given instead of an array.
 */
package com.cynenex.SportzManager.AsyncTasks;

import android.os.AsyncTask;

import com.cynenex.SportzManager.Classes.ListOfGames;

import org.json.JSONArray;
import org.json.JSONException;

public class ParseGamesJsonAsyncTask extends AsyncTask<String, Void, Void> {
    /**
     * Guards doInBackground. The finally block clears it only after the callback returns, so it is
     * still true while onSuccess runs.
     */
    private boolean isWorking = false;
    private ParseGamesJSONAsyncTaskCallback callback;

    public ParseGamesJsonAsyncTask(ParseGamesJSONAsyncTaskCallback callback)
    {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(String... params)
    {
        if (!isWorking) {
            isWorking = true;

            String gamesJSON = params[0];
            if (gamesJSON.length() == 0) {
                callback.onError();
                isWorking = false;
                return null;
            }

            try
            {
                JSONArray gamesJSON_array = new JSONArray(gamesJSON);

                callback.onSuccess(new ListOfGames(gamesJSON_array));
            }
            catch (JSONException e)
            {
                callback.onError();
            }
            finally
            {
                isWorking = false;
            }
        }
        return null;
    }


    // CallBack
    public interface ParseGamesJSONAsyncTaskCallback
    {
        /**
         * Called from doInBackground, so on the worker thread, not the UI thread.
         */
        public void onSuccess(ListOfGames listOfGames);
        public void onError();
    }
}
