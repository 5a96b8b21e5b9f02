/*
 * Turns a countries JSON array string into a list on a background thread, using
 * ParseServerResponseJson.getListCountries, and reports through
 * ParseCountriesJSONAsyncTaskCallback. Only the first execute argument is read. An empty string,
 * or text that is not a JSON array, calls onError instead of onSuccess.
 */
package com.cynenex.SportzManager.AsyncTasks;

import android.os.AsyncTask;

import com.cynenex.SportzManager.Classes.ParseServerResponseJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ParseCountriesJSONAsyncTask extends AsyncTask<String, Void, Void> {
    private ParseCountriesJSONAsyncTaskCallback callback;
    private boolean isWorking;

    public ParseCountriesJSONAsyncTask(ParseCountriesJSONAsyncTaskCallback callback) {
        this.callback = callback;
        isWorking = false;
    }

    @Override
    protected Void doInBackground(String... params) {
        if (!isWorking) {
            isWorking = true;

            String countriesJSON = params[0];
            if (countriesJSON.length() == 0) {
                callback.onError();
                isWorking = false;
                return null;
            }

            try {
                JSONArray jsonArray = new JSONArray(countriesJSON);
                callback.onSuccess(ParseServerResponseJson.getListCountries(jsonArray));
            } catch (JSONException e) {
                callback.onError();
            }
            finally {
                isWorking = false;
            }
        }
        return null;
    }


    // Callbacks
    public interface ParseCountriesJSONAsyncTaskCallback {
        /**
         * The list is typed with a wildcard, so receivers cast its elements to whatever
         * getListCountries produced. Both methods are called on the worker thread.
         */
        public void onSuccess(ArrayList<?> countries);
        public void onError();

    }
}
