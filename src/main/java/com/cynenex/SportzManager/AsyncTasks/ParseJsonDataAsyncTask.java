/*
 * Parses a JSON object string on a background thread and passes it, together with the result
 * callbacks, to a caller-supplied TaskCallbacks. Each caller therefore decides what to build and
 * when to report through TaskEndCallbacks. Only a failure to parse the outer string reports
 * onError here. Any success report, such as onSuccessParsePerfil, must be made by
 * executeOnBackground itself.
 */
package com.cynenex.SportzManager.AsyncTasks;

import android.os.AsyncTask;

import com.cynenex.SportzManager.Classes.Perfil;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonDataAsyncTask extends AsyncTask<String, Void, Void>
{
    private TaskCallbacks taskCallback;
    /*
    * Work to run on the background thread with the parsed JSON
    *
    * */
    public interface TaskCallbacks {
        public void executeOnBackground(JSONObject dataJson, TaskEndCallbacks callback);
    }

    private TaskEndCallbacks endCallback;
    /*
    * Result callbacks
    *
    * */
    public interface TaskEndCallbacks
    {
        void onSuccessParsePerfil(Perfil perfil);
        public void onError();
    }


    private boolean isWorking = false;

    public ParseJsonDataAsyncTask(TaskCallbacks taskCallback, TaskEndCallbacks endCallback)
    {
        this.taskCallback = taskCallback;
        this.endCallback = endCallback;
    }

    /**
     * A new task with the callbacks of task, which may have run already.
     */
    public ParseJsonDataAsyncTask(ParseJsonDataAsyncTask task)
    {
        // AsyncTask allows execute only once per instance, so this constructor is how the same
        // work is run again.
        this(task.taskCallback, task.endCallback);
    }

    @Override
    protected Void doInBackground(String... params)
    {
        if (!isWorking) {
            isWorking = true;

            String dataJSON = params[0];


            try {
                JSONObject jsonObject = new JSONObject(dataJSON);
                taskCallback.executeOnBackground(jsonObject, endCallback);
            }
            catch (JSONException e)
            {
                endCallback.onError();
            }
            isWorking = false;
        }

        return null;
    }
}
