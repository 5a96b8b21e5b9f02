/*
 * Shows a bonus background image and a button that opens the bonus link. It is filled first from a
 * JSON string cached in shared preferences under "TOKENBONUS", then from a server request. Both
 * sources go through parseJson, which hands the string to BonusAsyncTask. That task's success
 * callback replaces the bonus field and updates the views on the UI thread. The button reads the
 * field at click time, so it follows whichever parse finished last, and onStop cancels only the
 * latest parse task.
 */
package com.cynenex.SportzManager.MenuFragmenst;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.cynenex.SportzManager.AsyncTasks.BonusAsyncTask;
import com.cynenex.SportzManager.Classes.Bonus;
import com.cynenex.SportzManager.Classes.Utilizador;
import com.cynenex.SportzManager.MyActivity;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.RequestApi;
import com.cynenex.SportzManager.SharedPreferencesFunctions;
import com.cynenex.SportzManager.Utils;

public class BonusFragment extends Fragment {

    private ImageView background_image, bonus_reload;
    private Button btn_receber_bonus;

    private MyActivity myParent;

    /**
     * Stays null until a parse succeeds or onCreateView puts in an empty Bonus; read by the click
     * handler and written from the parse callback.
     */
    private Bonus bonus = null;

    /**
     * Holds only the most recent parse task; each parseJson call replaces it, so onStop can cancel
     * that one alone.
     */
    private BonusAsyncTask myAsyncTask = null;

    public static BonusFragment newInstance() {
        return new BonusFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_bonus, container, false);

        background_image = contentView.findViewById(R.id.background_image);
        bonus_reload = contentView.findViewById(R.id.bonus_reload);
        btn_receber_bonus = contentView.findViewById(R.id.btn_receber_bonus);

        Typeface ms_100 = Utils.font_MuseoSans_100(getActivity());

        btn_receber_bonus.setTypeface(ms_100);

        myParent = (MyActivity) getActivity();

        btn_receber_bonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null bonus or an empty link falls back to the fixed address below.
                if (bonus != null && bonus.link.length() > 0){
                    myParent.openUrl(bonus.link);
                }else{
                    myParent.openUrl("http://www.fanzone.example");
                }
            }
        });

        // The cached copy is parsed first so the last known bonus can appear before the network
        // answers; an empty string means nothing is cached yet.
        String dataJSON = SharedPreferencesFunctions.getDataGeneric("TOKENBONUS",getActivity());
        if (!dataJSON.isEmpty()){
            parseJson(dataJSON);
        }

        // The parse started above may not have finished by this point; when it does, its result
        // overwrites this placeholder.
        if (bonus == null){
            bonus = new Bonus();
        }

        RequestApi.getInstance(myParent).getBonus(new RequestApi.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // Only re-parse when the server data differs from the cached copy
                String oldDataJSON = SharedPreferencesFunctions.getDataGeneric("TOKENBONUS",myParent);
                // The new response is saved before parsing so the next view creation starts from
                // it; an unchanged response starts no second parse, and an error leaves whatever
                // was cached on show.
                if (!oldDataJSON.equals(response)){
                    SharedPreferencesFunctions.saveDataGeneric("TOKENBONUS",myParent,response);
                    parseJson(response);
                }
            }

            @Override
            public void onSuccess(Utilizador util) {

            }

            @Override
            public void onError(String error) {

            }
        });

        return contentView;
    }

    private void parseJson(String dataJson){
        myAsyncTask = new BonusAsyncTask(new BonusAsyncTask.ParseBonusJSONAsyncTaskCallback() {
            @Override
            public void onSuccess(Bonus result) {
                // The views are only touched inside the posted Runnable below, which runs on the
                // UI thread.
                bonus = result;
                myParent.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty image URL keeps the reload icon visible instead of loading a
                        // background image.
                        if (bonus != null && bonus.url_imagem.length() > 0){
                            bonus_reload.setVisibility(View.INVISIBLE);
                            myParent.downloadAndShowImage(background_image,bonus.url_imagem,false,-1);
                        }else{
                            bonus_reload.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError() {

            }
        });
        myAsyncTask.execute(dataJson);
    }

    @Override
    public void onStop() {
        // Cancels with interruption allowed; a task already cancelled is left alone.
        if (myAsyncTask != null){
            if (!myAsyncTask.isCancelled()){
                myAsyncTask.cancel(true);
            }
        }
        super.onStop();
    }
}
