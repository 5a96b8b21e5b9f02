/*
 * Parses a bonus JSON string off the UI thread and reports through
 * ParseBonusJSONAsyncTaskCallback. An empty string or a parse failure calls onError; otherwise
 * onSuccess receives the Bonus built by Bonus.BonusFromJSON. Both callbacks run on the background
 * thread, so receivers must switch to the UI thread before touching views.
 */
package com.cynenex.SportzManager.AsyncTasks;

import android.os.AsyncTask;

import com.cynenex.SportzManager.Classes.Bonus;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusAsyncTask extends AsyncTask<String, Void, Void> {
    /**
     * Set while doInBackground is parsing, and cleared on every exit path, including the early
     * return for empty input.
     */
    private boolean isWorking;
    private ParseBonusJSONAsyncTaskCallback callback;

    public BonusAsyncTask(ParseBonusJSONAsyncTaskCallback callback)
    {
        this.callback = callback;
        isWorking = false;
    }

    @Override
    protected Void doInBackground(String... params)
    {
        if (!isWorking)
        {
            isWorking = true;

            String bonusJSON = params[0];
            if (bonusJSON.length() == 0)
            {
                callback.onError();
                isWorking = false;
                return null;
            }

            try
            {
                JSONObject bonusObjJSON = new JSONObject(bonusJSON);
                callback.onSuccess(Bonus.BonusFromJSON(bonusObjJSON));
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


    // Callbacks
    public interface ParseBonusJSONAsyncTaskCallback
    {
        public void onSuccess(Bonus bonus);
        public void onError();

    }

}
