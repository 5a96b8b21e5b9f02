/*
 * Reads a prizes JSON object holding a monthly and an annual block and builds three Prize entries
 * from each. They reach onSuccess as two lists, monthly first, in key order 1 to 3. Empty input
 * reports onError with "JSON EMPTY.". A missing block or key reports onError with the
 * JSONException message, and no list is delivered. Callbacks run on the background thread.
 */
package com.cynenex.SportzManager.AsyncTasks;

import android.os.AsyncTask;

import com.cynenex.SportzManager.Classes.Prize;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsePrizesJSONAsyncTask extends AsyncTask<String, Void, Void>
{
    /**
     * Static, so one flag is shared by every instance, and each constructor resets it to false. It
     * stays set for the length of one parse and is cleared in finally.
     */
    public static Boolean isRunning;
    private ParsePrizesJSONAsyncTaskCallback callback;

    public ParsePrizesJSONAsyncTask(ParsePrizesJSONAsyncTaskCallback callback)
    {
        isRunning = false;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(String... params)
    {
        if (!isRunning) {
            isRunning = true;

            String prizesJSON = params[0];
            if (prizesJSON.length() == 0) {
                callback.onError("JSON EMPTY.");
                isRunning = false;
                return null;
            }

            try
            {
                ArrayList<Prize> prizesM = new ArrayList<>();
                ArrayList<Prize> prizesA = new ArrayList<>();

                // Both premio_mensal and premios_anual are required, and each must carry imagem_1
                // to imagem_3 and desc_1 to desc_3. The third Prize argument is fixed to "1", "2"
                // or "3", matching the key suffix.
                JSONObject prizesOBJ = new JSONObject(prizesJSON);
                JSONObject prizesMOBJ = prizesOBJ.getJSONObject("premio_mensal");
                JSONObject prizesAOBJ = prizesOBJ.getJSONObject("premios_anual");

                // Prize Monthly
                prizesM.add(new Prize(prizesMOBJ.getString("imagem_1"),prizesMOBJ.getString("desc_1"),"1"));
                prizesM.add(new Prize(prizesMOBJ.getString("imagem_2"),prizesMOBJ.getString("desc_2"),"2"));
                prizesM.add(new Prize(prizesMOBJ.getString("imagem_3"),prizesMOBJ.getString("desc_3"),"3"));

                // Prize Annual
                prizesA.add(new Prize(prizesAOBJ.getString("imagem_1"),prizesAOBJ.getString("desc_1"),"1"));
                prizesA.add(new Prize(prizesAOBJ.getString("imagem_2"),prizesAOBJ.getString("desc_2"),"2"));
                prizesA.add(new Prize(prizesAOBJ.getString("imagem_3"),prizesAOBJ.getString("desc_3"),"3"));

                callback.onSuccess(prizesM,prizesA);
            }
            catch (JSONException e)
            {
                callback.onError(e.getMessage());
            }
            finally
            {
                isRunning = false;
            }
        }
        return null;
    }


    // Callback
    public interface ParsePrizesJSONAsyncTaskCallback
    {
        public void onSuccess(ArrayList<Prize> prizesM, ArrayList<Prize> prizesA);
        public void onError(String message);
    }
}
