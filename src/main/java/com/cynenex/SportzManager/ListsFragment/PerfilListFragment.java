/*
 * Shows the user's profile statistics as a typed list: points, credits and purchase history. On
 * view creation it first parses any profile JSON cached in shared preferences, so content can
 * appear at once, and then requests fresh data from the API. Each JSON string is parsed in a
 * ParseJsonDataAsyncTask, whose end callback rebuilds the RenderPerfil rows on the UI thread and
 * hands them to a new PerfilBaseAdapter. The perfilJson field is shared between the cache read and
 * the request callback. The callback replaces it only with a non-empty response.
 */
package com.cynenex.SportzManager.ListsFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cynenex.SportzManager.Adapters.PerfilBaseAdapter;
import com.cynenex.SportzManager.AsyncTasks.ParseJsonDataAsyncTask;
import com.cynenex.SportzManager.Classes.HistoricoCompas;
import com.cynenex.SportzManager.Classes.Perfil;
import com.cynenex.SportzManager.Classes.RenderPerfil;
import com.cynenex.SportzManager.Classes.Utilizador;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.RequestApi;
import com.cynenex.SportzManager.SharedPreferencesFunctions;
import com.cynenex.SportzManager.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class PerfilListFragment extends Fragment {

    /**
     * Rebuilt from scratch on every successful parse, then handed to a new adapter.
     */
    private ArrayList<RenderPerfil> listToRender;
    private ListView myListView;
    private Activity myParent;
    private String perfilJson;
    /**
     * Holds the most recently started parse task. Each call to initParsePerfil replaces the
     * reference with a new task.
     */
    private ParseJsonDataAsyncTask myTask = null;

    public static PerfilListFragment newInstance() {
        return new PerfilListFragment();
    }

    public PerfilListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_default_list, container, false);

        myListView = contentView.findViewById(R.id.myListView);
        myParent = getActivity();
        perfilJson = SharedPreferencesFunctions.getPerfil(myParent);

        // Nothing is parsed when the cache holds no profile yet.
        if (!perfilJson.isEmpty()) {
            initParsePerfil(perfilJson);
        }

        // The request is always sent, even when a cached copy was just shown, so the list may be
        // rebuilt twice.
        getPerfil();

        return contentView;
    }

    private void initParsePerfil(String perfilJson) {
        myTask =  new ParseJsonDataAsyncTask(new ParseJsonDataAsyncTask.TaskCallbacks() {
            @Override
            public void executeOnBackground(JSONObject dataJson, ParseJsonDataAsyncTask.TaskEndCallbacks callback) {
                // Runs in the background task. It converts the JSON object into a Perfil and
                // passes it to the end callback.
                Perfil perfil = Perfil.perfilFromJson(dataJson);
                callback.onSuccessParsePerfil(perfil);
            }
        }, new ParseJsonDataAsyncTask.TaskEndCallbacks(){

            @Override
            public void onSuccessParsePerfil(final Perfil perfil) {
                // The ListView and its adapter may only be touched on the UI thread.
                myParent.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listToRender = new ArrayList<>();
                        // Parse and add data to view
                        float pontosP = perfil.getTotal_pontos_possiveis()>0 ? perfil.getTotal_pontos_possiveis() : 1f;
                        // Share of possible points received. The divisor falls back to 1 when
                        // possible points are zero or less, to avoid dividing by zero. For
                        // example, 30 received of 120 possible gives 0.25, shown as 25.
                        float pointPer = ((float)perfil.getPontos_recebidos()/pontosP);
                        float pointEsq = pointPer*100;
                        listToRender.add(new RenderPerfil(PerfilBaseAdapter.TYPETITLE, myParent.getResources().getString(R.string.pontos),0f));
                        listToRender.add(new RenderPerfil(PerfilBaseAdapter.TYPEDESC1, myParent.getResources().getString(R.string.pontos_ganhos), perfil.getPontos_recebidos()));
                        listToRender.add(new RenderPerfil(PerfilBaseAdapter.TYPEDESC1, myParent.getResources().getString(R.string.pontos_possiveis), perfil.getTotal_pontos_possiveis()));
                        // The percentage row has an empty label. The adapter's stat type carries
                        // the value.
                        listToRender.add(new RenderPerfil(PerfilBaseAdapter.TYPESTAT1, "", pointEsq));

                        // Credit share is received / (received + bet) × 100. For example, 40
                        // received and 60 bet gives 40. When both are zero the divisor becomes 1
                        // and the share is 0.
                        float creditsP = (perfil.getCreditos_recebidos() + perfil.getCreditos_apostados())>0 ?
                                (perfil.getCreditos_recebidos() + perfil.getCreditos_apostados()) : 1f;
                        pointEsq = ((float)perfil.getCreditos_recebidos()/creditsP)*100;
                        listToRender.add(new RenderPerfil(PerfilBaseAdapter.TYPETITLE, myParent.getResources().getString(R.string.creditos),0f));
                        listToRender.add(new RenderPerfil(PerfilBaseAdapter.TYPEDESC2, myParent.getResources().getString(R.string.creditos_ganhos), perfil.getCreditos_recebidos()));
                        listToRender.add(new RenderPerfil(PerfilBaseAdapter.TYPEDESC2, myParent.getResources().getString(R.string.creditos_apostados), perfil.getCreditos_apostados()));
                        listToRender.add(new RenderPerfil(PerfilBaseAdapter.TYPESTAT2, "", pointEsq));
                        listToRender.add(new RenderPerfil(PerfilBaseAdapter.TYPETITLE, myParent.getResources().getString(R.string.lista_compras_title),0f));
                        String creditsText = myParent.getResources().getString(R.string.creditos);
                        // Adds one row per purchase, with the credit amount and its timestamp. An
                        // empty purchase list leaves only the title row.
                        for(HistoricoCompas hc:perfil.getListaCompras()) {
                            listToRender.add(new RenderPerfil(PerfilBaseAdapter.TYPECOMP, hc.getCreditos() + " " + creditsText, hc.getData_hora()));
                        }
                        // Init adapter and add to view
                        myListView.setAdapter(new PerfilBaseAdapter(myParent,listToRender));

                    }
                });
            }

            @Override
            public void onError() {
                Utils.ShowMessage(myParent,myParent.getResources().getString(R.string.msg_perfil_parse_error));
            }

        });
        // Executes with the method parameter, which shadows the field of the same name.
        myTask.execute(perfilJson);

    }

    private void getPerfil() {
        // This local copy shadows the field and is captured by the callback, which checks it for
        // null before using it.
        final Activity myParent = getActivity();
        RequestApi.getInstance(myParent).getPerfil(new RequestApi.RequestCallback() {
            @Override
            public void onSuccess(String response) {

                // An empty response keeps the previous JSON, so the cached profile is parsed and
                // saved again.
                if (!response.isEmpty()) {
                    perfilJson = response;
                }

                if (myParent != null)  {
                    myParent.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initParsePerfil(perfilJson);
                            // Caches the JSON so the next view creation can show it before the
                            // request returns.
                            SharedPreferencesFunctions.savePerfil(myParent,perfilJson);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Utilizador util) { }

            @Override
            public void onError(String error) {
                Utils.ShowMessage(myParent,myParent.getResources().getString(R.string.msg_perfil_error));
            }
        });
    }



}
