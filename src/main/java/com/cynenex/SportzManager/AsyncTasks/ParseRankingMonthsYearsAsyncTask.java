/*
 * Parses a JSON object with the arrays ultimos_meses and ultimos_anos into two MyData lists,
 * converting element by element through MyData.myDataFromJSON. Both lists go to onSuccess on the
 * background thread. Both keys are required: if either is missing or any element fails, onError is
 * called and neither list is delivered.
 */
package com.cynenex.SportzManager.AsyncTasks;

import android.os.AsyncTask;

import com.cynenex.SportzManager.Classes.MyData;
import com.cynenex.SportzManager.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseRankingMonthsYearsAsyncTask extends AsyncTask<String, Void, Void>
{
    /**
     * Static and shared by every instance, and each constructor resets it. It is cleared once
     * either the empty check or the parse has finished.
     */
    public static Boolean isRunning;
    private ParseRankingMonthsYearsAsyncTaskCallback callback;

    public ParseRankingMonthsYearsAsyncTask(ParseRankingMonthsYearsAsyncTaskCallback callback)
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

            String monthsYearsJSONA = params[0];
            if (monthsYearsJSONA.isEmpty()) {
                callback.onError("JSON EMPTY.");
            } else {
                ArrayList<MyData> ultimos_meses = new ArrayList<>();
                ArrayList<MyData> ultimos_anos = new ArrayList<>();

                try
                {
                    JSONObject monthsYearsJSON = new JSONObject(monthsYearsJSONA);
                    JSONArray monthsJSONArray = monthsYearsJSON.getJSONArray("ultimos_meses");
                    JSONArray yearsJSONArray = monthsYearsJSON.getJSONArray("ultimos_anos");
                    // Order is kept as in the JSON, so {"ultimos_meses":[a,b],"ultimos_anos":[c]}
                    // gives a two-item month list and a one-item year list.
                    for(int it=0; it<monthsJSONArray.length(); it++)
                    {
                        ultimos_meses.add(MyData.myDataFromJSON(monthsJSONArray.getJSONObject(it)));
                    }
                    for(int it=0; it<yearsJSONArray.length(); it++)
                    {
                        ultimos_anos.add(MyData.myDataFromJSON(yearsJSONArray.getJSONObject(it)));
                    }
                    callback.onSuccess(ultimos_meses,ultimos_anos);
                }
                catch (JSONException e)
                {
                    Utils.log("Cant parse json monthsYearsJSON.");
                    // A parse failure reports the same "JSON EMPTY." message as empty input, so
                    // receivers cannot tell the two apart by message. The log line is the only
                    // difference.
                    callback.onError("JSON EMPTY.");
                }
            }
            isRunning = false;
        }
        return null;
    }

    public interface ParseRankingMonthsYearsAsyncTaskCallback
    {
        public void onSuccess(ArrayList<MyData> monthsOBJ, ArrayList<MyData> yearsOBJ);
        public void onError(String message);
    }

}
