/*
 * Shows the user's profile: points earned against points possible, credits won against credits
 * bet, and a list of purchases. The profile JSON cached in SharedPreferences is parsed at once in
 * a ParseJsonDataAsyncTask, whose background callback turns it into a Perfil and whose end
 * callback fills the views on the UI thread. getPerfil then asks RequestApi for the current
 * profile and, when the text differs from the cached one, saves it and parses it with a new task
 * built from the same callbacks. Each pair of figures is drawn as two weighted bars with
 * percentages.
 */
package com.cynenex.SportzManager.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynenex.SportzManager.Adapters.PerfilListCreditsAdapter;
import com.cynenex.SportzManager.AsyncTasks.ParseJsonDataAsyncTask;
import com.cynenex.SportzManager.Classes.Perfil;
import com.cynenex.SportzManager.Classes.Utilizador;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.RequestApi;
import com.cynenex.SportzManager.SharedPreferencesFunctions;
import com.cynenex.SportzManager.Utils;

import org.json.JSONObject;

public class PerfilFragment extends Fragment {

    private TextView pontos_ganhos_pontos;
    private TextView pontos_possiveis_pontos;
    private TextView pontos_ganhos_percent;
    private TextView pontos_possiveis_percent;
    private TextView creditos_ganhos_creditos;
    private TextView creditos_apostados_creditos;
    private TextView creditos_ganhos_percent;
    private TextView creditos_possiveis_percent;
    private ListView lista_compras;
    /**
     * Last profile JSON known to the fragment, from the cache or the server; getPerfil compares
     * against it to skip unchanged responses.
     */
    private String perfilJson;
    /**
     * Holds the callbacks for both parses; getPerfil copies it into a new task because a task runs
     * once.
     */
    private ParseJsonDataAsyncTask myTask = null;


    public static PerfilFragment newInstance() {

        return  new PerfilFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_perfil, container, false);

        this.pontos_ganhos_pontos = (TextView)v.findViewById(R.id.pontos_ganhos_pontos);
        this.pontos_possiveis_pontos = (TextView)v.findViewById(R.id.pontos_possiveis_pontos);
        this.pontos_ganhos_percent = (TextView)v.findViewById(R.id.pontos_ganhos_percent);
        this.pontos_possiveis_percent = (TextView)v.findViewById(R.id.pontos_possiveis_percent);
        this.creditos_ganhos_creditos = (TextView)v.findViewById(R.id.creditos_ganhos_creditos);
        this.creditos_apostados_creditos = (TextView)v.findViewById(R.id.creditos_apostados_creditos);
        this.creditos_ganhos_percent = (TextView)v.findViewById(R.id.creditos_ganhos_percent);
        this.creditos_possiveis_percent = (TextView)v.findViewById(R.id.creditos_possiveis_percent);
        this.lista_compras = (ListView)v.findViewById(R.id.lista_compras);

        // Asking the parent not to intercept lets the inner list scroll inside a scrolling parent;
        // returning false leaves the touch to the list itself.
        this.lista_compras.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // The list has no adapter yet at this point, so this call returns at its null check
        // without resizing.
        PerfilFragment.setListViewHeightBasedOnChildren(lista_compras);

        final Activity myParent = getActivity();

        // The cached text must not be null, since isEmpty and equals are called on it.
        perfilJson = SharedPreferencesFunctions.getPerfil(myParent);

        myTask = new ParseJsonDataAsyncTask(new ParseJsonDataAsyncTask.TaskCallbacks() {
            @Override
            public void executeOnBackground(JSONObject dataJson, ParseJsonDataAsyncTask.TaskEndCallbacks callback) {

                // Runs on the task's background thread and hands the parsed profile straight to
                // the end callback.
                callback.onSuccessParsePerfil(Perfil.perfilFromJson(dataJson));

            }
        }, new ParseJsonDataAsyncTask.TaskEndCallbacks() {
            @Override
            public void onSuccessParsePerfil(final Perfil perfil) {

                myParent.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Share of possible points earned, e.g. 30 of 120 gives 0.25, so the bars
                        // get weights 25 and 75 and read "25.0%" and "75.0%". A total of zero
                        // counts as 1, so the share is 0.
                        float pointPer =(float) perfil.getPontos_recebidos() / Math.max(1, perfil.getTotal_pontos_possiveis());

                        float pointEsq = pointPer * 100;
                        float pointDir = (1 - pointPer) * 100;

                        pontos_ganhos_pontos.setText(perfil.getPontos_recebidos() + "");
                        pontos_possiveis_pontos.setText(perfil.getTotal_pontos_possiveis() + "");
                        creditos_ganhos_creditos.setText(perfil.getCreditos_recebidos() + "");
                        creditos_apostados_creditos.setText(perfil.getCreditos_apostados() + "");
                        // Width 0 with a weight makes the two bars split the row in proportion to
                        // their percentages.
                        LinearLayout.LayoutParams paramsEsq = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, pointEsq);
                        LinearLayout.LayoutParams paramsDir = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, pointDir);

                        pontos_ganhos_percent.setLayoutParams(paramsEsq);
                        pontos_possiveis_percent.setLayoutParams(paramsDir);

                        pontos_ganhos_percent.setText(String.format("%.1f", pointEsq) + "%");
                        pontos_possiveis_percent.setText(String.format("%.1f", pointDir) + "%");


                        // Credits share is received over received plus bet, e.g. 40 received and
                        // 60 bet give 0.4, so 40.0% and 60.0%; both zero gives a divisor of 1 and
                        // a share of 0.
                        pointPer =(float) perfil.getCreditos_recebidos() / Math.max(1f, (float)perfil.getCreditos_recebidos() + (float)perfil.getCreditos_apostados());

                        pointEsq = pointPer * 100;
                        pointDir = (1 - pointPer) * 100;


                        LinearLayout.LayoutParams paramsEsqCredits = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, pointEsq);
                        LinearLayout.LayoutParams paramsDirCredits = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, pointDir);

                        creditos_ganhos_percent.setLayoutParams(paramsEsqCredits);
                        creditos_possiveis_percent.setLayoutParams(paramsDirCredits);

                        creditos_ganhos_percent.setText(String.format("%.1f", pointEsq) + "%");
                        creditos_possiveis_percent.setText(String.format("%.1f", pointDir)  + "%");

                        // The purchase list is filled here, after parsing; its height is not
                        // measured again after this.
                        lista_compras.setAdapter(new PerfilListCreditsAdapter(myParent, perfil.getListaCompras()));
                    }
                });
            }

            @Override
            public void onError() {
                // A failed parse shows a message and leaves the views as they were.
                Utils.ShowMessage(myParent, myParent.getResources().getString(R.string.msg_perfil_parse_error));
            }
        });


        // Cached data is shown first only when present; the request below runs either way.
        if(perfilJson.isEmpty() == false)
        {
            myTask.execute(perfilJson);
        }

        this.getPerfil();


        return v;
    }

    /**
     * Sets a list's height to the sum of its rows' measured heights plus the dividers between
     * them, so it can show every row without scrolling itself, e.g. three rows of 50 px with 2 px
     * dividers give 150 + 2 × 2 = 154. Rows are made one after another, each reusing the previous
     * view.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // The list's current width goes into the spec, but UNSPECIFIED mode leaves each row free
        // to take any width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {


            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                // Only the first row built gets layout params; later rows reuse that same view.
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    /**
     * Fetches the profile from the server; a response equal to the current JSON is ignored, so an
     * unchanged profile is neither saved nor parsed again.
     */
    private void getPerfil() {

        final Activity myParent = getActivity();

        RequestApi.getInstance(myParent).getPerfil(new RequestApi.RequestCallback() {

            @Override
            public void onSuccess(String response) {

                if(perfilJson.equals(response) == false)
                {
                    perfilJson = response;

                    // Saved before parsing, so the cache holds the new text even if the parse
                    // fails.
                    SharedPreferencesFunctions.savePerfil(myParent, perfilJson);

                    // A changed profile is parsed by a new task with the same callbacks: a task
                    // that has already run cannot be executed a second time.
                    if (!perfilJson.isEmpty() && myTask != null) {
                        myTask = new ParseJsonDataAsyncTask(myTask);
                        myTask.execute(perfilJson);
                    }
                }

            }

            @Override
            public void onSuccess(Utilizador util) {

            }

            @Override
            public void onError(String error) {

                // A failed request leaves the cached profile on screen and only shows a message.
                Utils.ShowMessage(myParent, myParent.getResources().getString(R.string.msg_perfil_error));

            }
        });
    }
}
