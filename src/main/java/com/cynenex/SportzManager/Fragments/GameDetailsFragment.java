/*
 * Shows one game's score, teams and date and lists the bets that can be placed on it, with pop-ups
 * to place a bet or to view one already placed. The fragment observes the GameOld it is given:
 * onCreateView registers it and asks the game to update its details, and each notification
 * rebuilds the bet list on the UI thread through configTypeFragmentListOfGames. Tapping a row
 * opens either the viewing pop-up for a placed bet or the betting pop-up. Confirming a bet sends
 * the stake through RequestApi and, on success, marks the row, deducts the user's credits and
 * reloads the game. onDestroyView removes the observer.
 */
package com.cynenex.SportzManager.Fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynenex.SportzManager.Adapters.GameDetailsAdapter;
import com.cynenex.SportzManager.Classes.GameAnswer;
import com.cynenex.SportzManager.Classes.GameOld;
import com.cynenex.SportzManager.Classes.GameQuestions;
import com.cynenex.SportzManager.Classes.RenderBet;
import com.cynenex.SportzManager.Classes.Utilizador;
import com.cynenex.SportzManager.MyActivity;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.RequestApi;
import com.cynenex.SportzManager.SharedPreferencesFunctions;
import com.cynenex.SportzManager.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class GameDetailsFragment extends Fragment implements Observer {

    /**
     * Bundle key under which newInstance stores the game.
     */
    public static final String TOKENGAME = "TOKENGAME";

    public static GameDetailsFragment newInstance(GameOld gameOld){
        GameDetailsFragment gdf = new GameDetailsFragment();

        // The game is kept in the arguments too, so a fragment recreated by the system gets it back.
        Bundle args = new Bundle();
        args.putSerializable(TOKENGAME, gameOld);
        gdf.setArguments(args);
        // The field is also set directly, so a fresh instance has the game without reading its
        // arguments.
        gdf.setGameOld(gameOld);

        return gdf;
    }

    private String league, date;
    private GameOld gameOld;
    /**
     * Rows of the list, rebuilt on each game notification. List positions index straight into it,
     * header rows included.
     */
    private ArrayList<RenderBet> bets;

    /**
     * onCreateView falls back to the arguments only when this field is still null.
     */
    public void setGameOld(GameOld gameOld){
        this.gameOld = gameOld;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Holds whichever pop-up was opened last; the cancel, close and confirm handlers dismiss the
     * one held here.
     */
    private PopupWindow popUpAposta;
    private ListView my_listview;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_game_details, container, false);
        // Restores the game when the system recreates the fragment and setGameOld was not called.
        if (gameOld == null && getArguments() != null)
            gameOld = (GameOld) getArguments().getSerializable(TOKENGAME);

        TextView result_team1 = (TextView)contentView.findViewById(R.id.result_team1);
        TextView result_team2 = (TextView)contentView.findViewById(R.id.result_team2);
        TextView team1 = (TextView)contentView.findViewById(R.id.team1);
        TextView team2 = (TextView)contentView.findViewById(R.id.team2);
        TextView date_text = (TextView)contentView.findViewById(R.id.date_text);
        my_listview = (ListView)contentView.findViewById(R.id.my_listview);
        RelativeLayout layout_win_points = (RelativeLayout)contentView.findViewById(R.id.layout_win_points);
        TextView partida_pendente = (TextView) contentView.findViewById(R.id.partida_pendente);
        TextView partida_fechada = (TextView) contentView.findViewById(R.id.partida_fechada);

        // SET TYPEFACES
        Typeface ms_300 = Utils.font_MuseoSans_300(getActivity());
        team1.setTypeface(ms_300);
        team2.setTypeface(ms_300);
        date_text.setTypeface(ms_300);
        partida_pendente.setTypeface(ms_300);
        partida_fechada.setTypeface(ms_300);

        Typeface ms_500 = Utils.font_MuseoSans_500(getActivity());
        result_team1.setTypeface(ms_500);
        result_team2.setTypeface(ms_500);

        if(gameOld != null){
            // The observer is registered before the update request, so any notification it leads
            // to reaches update and fills the list. The list has no adapter until the game
            // notifies.
            gameOld.addObserver(this);
            gameOld.updateGameDetails(getActivity());

            // Parses the yyyy-MM-dd HH:mm:ss string and reprints it as dd/MM/yyyy - HH:mm. Both
            // formats use the device time zone, so the clock time carries over unchanged before
            // the UTC+0 label is added.
            SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy - HH:mm");

            result_team1.setText(""+gameOld.getHomeTeam_result());
            result_team2.setText(""+gameOld.getAwayTeam_result());
            team1.setText(gameOld.getHomeTeam());
            team2.setText(gameOld.getAwayTeam());

            try {
                date_text.setText(""+gameOld.getCompetition_name()+" - "+df.format(hourFormat.parse(gameOld.getDate()))+" UTC+0");
            }catch (ParseException e){
                date_text.setText(gameOld.getCompetition_name());
            }

        }

        // This panel is always hidden in this fragment.
        layout_win_points.setVisibility(View.INVISIBLE);

        // CONFIG EVENTS
        my_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // position indexes bets directly; the size check ignores positions beyond the
                // list.
                if(bets.size() > position){
                    // Placed bets open the read-only pop-up. Other rows open the betting pop-up
                    // with the user read from shared preferences.
                    if(bets.get(position).isBet()){
                        showPopUpVisualizarWindow(inflater, contentView, bets.get(position));
                    }else{
                        showPopUpWindow(inflater, contentView, SharedPreferencesFunctions.getUtilizador(getActivity()), bets.get(position));
                    }


                }
            }
        });

        return contentView;
    }

    /**
     * FUNCTION TO BUILD THE LIST OF BETS
     */
    private void configTypeFragmentListOfGames(){

        // Rows are built in a fixed order: index 0 is the final-result header, 1 to 3 are home
        // win, draw and away win, then each question adds a header and its positive and negative
        // options. Question k, counting from 0, therefore takes rows 4+3k to 6+3k.
        if(gameOld != null){
            bets = new ArrayList<>();
            // Header row for the final result section; option rows are the selectable ones.
            bets.add(new RenderBet(GameDetailsAdapter.CELLTYPEHEADER, true, 0, getResources().getString(R.string.resultado_final), "", false, "1.0"));

            // Stake already placed on each result. It stays 0 when the game holds no answer for
            // it, and a later answer with the same value overwrites an earlier one.
            int creditBet_1 = 0, creditBet_0 = 0, creditBet_2 = 0;
            if(gameOld.getResult().size() > 0){
                for(int it = 0; it < gameOld.getResult().size(); it++){
                    GameAnswer gameAnswer = gameOld.getResult().get(it);

                    // Draw answers match either x or X; 1 and 2 must match exactly.
                    if(gameAnswer.getAnswer().toLowerCase().equals("x")){
                        creditBet_0 = gameAnswer.getCreditos_apostados();
                    }else if(gameAnswer.getAnswer().equals("1")){
                        creditBet_1 = gameAnswer.getCreditos_apostados();
                    }else
                    if(gameAnswer.getAnswer().equals("2")){
                        creditBet_2 = gameAnswer.getCreditos_apostados();
                    }
                }
            }

            // QUESTION ID -2 MARKS A BET ON THE FINAL RESULT
            bets.add(new RenderBet(GameDetailsAdapter.CELLTYPEOPTION, true, -2, getResources().getString(R.string.vitoria)+" "+gameOld.getHomeTeam(), "1", gameOld.betOnResult("1"), creditBet_1, ""+gameOld.getResultRatio_vitoria_casa()));
            // The draw row stores x as its bet value but asks betOnResult about X.
            bets.add(new RenderBet(GameDetailsAdapter.CELLTYPEOPTION, true, -2, getResources().getString(R.string.empate), "x", gameOld.betOnResult("X"), creditBet_0, ""+gameOld.getResultRatio_empate()));
            bets.add(new RenderBet(GameDetailsAdapter.CELLTYPEOPTION, true, -2, getResources().getString(R.string.vitoria)+" "+gameOld.getAwayTeam(), "2", gameOld.betOnResult("2"), creditBet_2, ""+gameOld.getResultRatio_vitoria_fora()));
            if(gameOld.getGamesQuestions().size() > 0){
                for(GameQuestions gameEntry : gameOld.getGamesQuestions()){
                    // Positive options are sent as answer 1 and negative ones as 2. Each option
                    // row is marked as bet when the game already holds that answer for this
                    // question.
                    boolean bet1 = gameOld.betOnQuestionWithAnswer(gameEntry.getId(), "1");
                    boolean bet2 = gameOld.betOnQuestionWithAnswer(gameEntry.getId(), "2");


                    bets.add(new RenderBet(GameDetailsAdapter.CELLTYPEHEADER, false, gameEntry.getId(), gameEntry.getTitle(), "", false, "1.0"));
                    bets.add(new RenderBet(GameDetailsAdapter.CELLTYPEOPTION, false, gameEntry.getId(), gameEntry.getPositive(), "1", bet1, gameEntry.getRatio_pergunta_affirm()));
                    bets.add(new RenderBet(GameDetailsAdapter.CELLTYPEOPTION, false, gameEntry.getId(), gameEntry.getNegative(), "2", bet2, gameEntry.getRatio_pergunta_neg()));


                }

            }

            // Each rebuild sets a new adapter, replacing the previous rows.
            GameDetailsAdapter adapter = new GameDetailsAdapter(getActivity(), GameDetailsAdapter.TYPEOPENGAME, bets);
            my_listview.setAdapter(adapter);

        }
    }

    /**
     * FUNCTION TO CREATE POP UP WINDOW
     */
    private void showPopUpWindow(final LayoutInflater inflater, final View parentLayout, final Utilizador utilizador, final RenderBet bet){
        //INFLATE CUSTOM VIEW
        View popupLayout = inflater.inflate(R.layout.popup_fazer_palpite, null);

        // CREATE THE POPUP WINDOW USING CUSTOM VIEW
        popUpAposta = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        final EditText valor_aposta = (EditText) popupLayout.findViewById(R.id.valor_aposta);
        TextView text_valor_aposta = (TextView) popupLayout.findViewById(R.id.type);
        Button decrement = (Button) popupLayout.findViewById(R.id.decrement);
        Button increment = (Button) popupLayout.findViewById(R.id.increment);
        Button dismiss = (Button) popupLayout.findViewById(R.id.btn_cancelar);

        Button btn_confirmar = (Button) popupLayout.findViewById(R.id.btn_confirmar);

        final TextView pontos_value = (TextView) popupLayout.findViewById(R.id.pontos_value);
        final TextView creditos_value = (TextView) popupLayout.findViewById(R.id.creditos_value);

        text_valor_aposta.setText(bet.getTitle());

        pontos_value.setText("0");
        creditos_value.setText("0");

        // Parsed once when the pop-up opens; the amount limits below use this value, not later
        // changes to the user's credits.
        final int userCredits = Integer.parseInt(utilizador.getCredits());

        Utils.log("Credits: " + userCredits);

        // SET LISTENERS
        final String ratio = (bet.getRatio() != null && bet.getRatio().length()>0)?bet.getRatio():"1.0";

        valor_aposta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String value = valor_aposta.getText().toString();
                // Emptying the field resets it to 0. That setText fires this watcher again, which
                // then takes the numeric branch with 0.
                if(value.isEmpty() || value.equals("")){
                    valor_aposta.setText(""+0);
                    pontos_value.setText(""+0);
                    creditos_value.setText(""+0);
                }else{
                    int valueInt = Integer.parseInt(valor_aposta.getText().toString());

                    // An amount above the user's credits is reset to 0, not clamped: with 30
                    // credits, typing 35 gives 0.
                    if(valueInt > userCredits){
                        valor_aposta.setText(""+0);
                        pontos_value.setText(""+0);
                        creditos_value.setText(""+0);
                    }else{
                        // The preview is ratio times stake rounded to the nearest integer.
                        // Example: ratio 1.5 and stake 7 give 10.5, shown as 11 points and 11
                        // credits.
                        int winPointsAndCredits = Math.round(Float.parseFloat(ratio) * valueInt);
                        pontos_value.setText(""+winPointsAndCredits);
                        creditos_value.setText(""+winPointsAndCredits);
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        decrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int value = Integer.parseInt(valor_aposta.getText().toString());
                // Stops at 0. Each step recomputes the preview with the same formula as the
                // watcher.
                if(value > 0){
                    value--;
                    valor_aposta.setText(""+value);
                    int winPointsAndCredits = Math.round(Float.parseFloat(ratio) * value);
                    pontos_value.setText(""+winPointsAndCredits);
                    creditos_value.setText(""+winPointsAndCredits);
                }
            }
        });
        increment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int value = Integer.parseInt(valor_aposta.getText().toString());
                // Stops at the user's credits, matching the watcher's upper limit.
                if(value < userCredits){
                    value++;
                    valor_aposta.setText(""+value);
                    int winPointsAndCredits = Math.round(Float.parseFloat(ratio) * value);
                    pontos_value.setText(""+winPointsAndCredits);
                    creditos_value.setText(""+winPointsAndCredits);
                }
            }
        });

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popUpAposta.dismiss();
            }
        });

        // The pop-up is shown before the confirm listener is set; the listener still applies to
        // any later tap.
        popUpAposta.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);

        // Kept so the request callbacks can reach the activity.
        final Activity activity = getActivity();

        btn_confirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A result bet (question id -2) is sent as type 0 keyed by the game id, and a
                // question bet as type 1 keyed by the question id. Example: a home win on game 15
                // sends type 0, id "15" and value "1".
                int betType = 1;
                String idbet = ""+bet.getId_question();
                if(bet.getId_question() == -2){
                    betType = 0;
                    idbet = ""+gameOld.getId();
                }

                // Read before the request, so the amount deducted later is the stake that was
                // sent.
                final int betValue = Integer.parseInt(valor_aposta.getText().toString());
                RequestApi.getInstance(activity).apostaResultado(betType, idbet, bet.getBetValue(), valor_aposta.getText().toString(), new RequestApi.RequestCallback(){

                    @Override
                    public void onSuccess(String response) {
                        // The row update, credit deduction and list refresh all run on the UI
                        // thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bet.setBet(true);
                                bet.setCreditsBet(betValue);
                                ((MyActivity)activity).removeUserCredits(betValue);
                                // The same bets list gets a new adapter, so the changed row is
                                // redrawn as placed.
                                my_listview.setAdapter(new GameDetailsAdapter(activity, GameDetailsAdapter.TYPEOPENGAME, bets));
                                popUpAposta.dismiss();
                                // Reloads the game's answers, so tapping the new bet shows its stake.
                                gameOld.updateGameDetails(activity);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Utilizador util) {

                    }

                    @Override
                    public void onError(String error) {
                        // On failure only a message is shown; the pop-up stays open and no row or
                        // credit changes.
                        Utils.ShowMessage(activity, activity.getResources().getString(R.string.bet_game_result_error));
                    }
                });
            }
        });
    }

    private void showPopUpVisualizarWindow(LayoutInflater inflater, final View parentLayout, RenderBet bet){
        //INFLATE CUSTOM VIEW
        View popupLayout = inflater.inflate(R.layout.popup_visualizar_aposta, null);

        // CREATE THE POPUP WINDOW USING CUSTOM VIEW
        popUpAposta = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        TextView winCredits = (TextView) popupLayout.findViewById(R.id.winCredits);
        TextView type = (TextView) popupLayout.findViewById(R.id.type);

        TextView creditos_value = (TextView) popupLayout.findViewById(R.id.creditos_value);
        TextView pontos_value = (TextView) popupLayout.findViewById(R.id.pontos_value);

        Button btn_close = (Button) popupLayout.findViewById(R.id.btn_close);

        type.setText(bet.getTitle());

        // For question bets the stake comes from the game's stored answer for that question and
        // value. Result bets keep the stake stored on the row.
        if(bet.getId_question() != -2){
            GameAnswer answer = gameOld.getGameAnswerByQuestionIDAndAnswer(bet.getId_question(), bet.getBetValue());
            bet.setCreditsBet(answer.getCreditos_apostados());
        }

        winCredits.setText(""+bet.getCreditsBet());


        int winPointsAndCredits = 0;
        // Result bets use the game's current ratio for 1, x or X, or 2, and any other value leaves
        // the win at 0. Question bets use the row's ratio with the same 1.0 fallback as the
        // betting pop-up. Example: a stake of 20 at ratio 2.25 shows 45.
        if(bet.isTypeResult()){
            if(bet.getBetValue().equals("1")){
                winPointsAndCredits = Math.round(gameOld.getResultRatio_vitoria_casa() * bet.getCreditsBet());
            }else
                if(bet.getBetValue().toLowerCase().equals("x")){
                    winPointsAndCredits = Math.round(gameOld.getResultRatio_empate() * bet.getCreditsBet());
                }else
                if(bet.getBetValue().equals("2")){
                    winPointsAndCredits = Math.round(gameOld.getResultRatio_vitoria_fora() * bet.getCreditsBet());
                }
        }else{
            winPointsAndCredits = Math.round(Float.parseFloat( (bet.getRatio() != null && bet.getRatio().length()>0)?bet.getRatio():"1.0" ) * bet.getCreditsBet());
        }

        pontos_value.setText(""+winPointsAndCredits);
        creditos_value.setText(""+winPointsAndCredits);


        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popUpAposta.dismiss();
            }
        });

        popUpAposta.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * The game stops notifying this fragment once its view is gone (so never once it is detached);
     * onCreateView observes it again.
     */
    @Override
    public void onDestroyView() {
        if (gameOld != null)
            gameOld.deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void update(Observable observable, Object o) {
        // The observable calls update on whichever thread notifies, so the rebuild is posted to
        // the UI thread. getActivity must return a non-null activity here.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                configTypeFragmentListOfGames();
            }
        });
    }
}
