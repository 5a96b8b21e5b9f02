/*
 * Shows one game's score, teams, competition and date, the points won, and a list of the bets
 * placed on it. Tapping a bet opens a popup with its computed return. The fragment observes the
 * game: onCreateView registers it and asks the game to refresh its details, and each notification
 * rebuilds the whole bet list on the UI thread through configTypeFragmentClosedGame; onDestroyView
 * unregisters it. typeFragment 0 marks a game still in progress and any other value a finished
 * one. It picks the visible badge and decides whether each bet row is flagged as correct.
 */
package com.cynenex.SportzManager.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynenex.SportzManager.Adapters.GameDetailsAdapter;
import com.cynenex.SportzManager.Classes.GameAnswer;
import com.cynenex.SportzManager.Classes.GameOld;
import com.cynenex.SportzManager.Classes.GameQuestions;
import com.cynenex.SportzManager.Classes.RenderBet;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.SharedPreferencesFunctions;
import com.cynenex.SportzManager.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class GameOpenedDetailsFragment extends Fragment implements Observer {
    /**
     * Argument key for the serialized game.
     */
    public final static String TOKENGAME = "TOKENGAME";
    /**
     * Argument key for the game state: 0 means the game has not ended yet.
     */
    public final static String TOKENTYPE = "TOKENTYPE";

    /**
     * Set directly by newInstance, or read back from the arguments when the fragment is recreated.
     */
    private GameOld gameOld;
    /**
     * Also passed to GameDetailsAdapter as typeFragment + 1, so 0 becomes 1 and 1 becomes 2.
     */
    private int typeFragment;

    private PopupWindow popUpAposta;
    private ListView my_listview;
    /**
     * Rows built by configTypeFragmentClosedGame; the click handler indexes it by list position,
     * so its order must match the adapter's rows.
     */
    private ArrayList<RenderBet> bets;
    private String date, league;

    /**
     * The game and type are kept in the arguments too, so a fragment recreated by the system after
     * process death gets them back.
     */
    public static GameOpenedDetailsFragment newInstance(int typeFragment, GameOld gameOld) {
        GameOpenedDetailsFragment gdf = new GameOpenedDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(TOKENGAME, gameOld);
        args.putInt(TOKENTYPE, typeFragment);
        gdf.setArguments(args);
        // The fields are set directly as well, so the first onCreateView finds gameOld non-null
        // and skips reading the arguments.
        gdf.setGameOld(gameOld);
        gdf.setTypeFragment(typeFragment);
        return gdf;
    }

    public void setGameOld(GameOld gameOld) {
        this.gameOld = gameOld;
    }

    public void setTypeFragment(int typeFragment) {
        this.typeFragment = typeFragment;
    }

    /**
     * Nothing is written to the bundle: both fields come back from the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set the layout
        final View contentView = inflater.inflate(R.layout.fragment_game_details, container, false);
        // Only a fragment whose fields are empty, as after recreation by the system, reads both
        // values back; both come from the same bundle so they stay consistent.
        if (gameOld == null && getArguments() != null) {
            gameOld = (GameOld) getArguments().getSerializable(TOKENGAME);
            typeFragment = getArguments().getInt(TOKENTYPE);
        }
        final TextView result_team1 = (TextView) contentView.findViewById(R.id.result_team1);
        final TextView result_team2 = (TextView) contentView.findViewById(R.id.result_team2);
        final TextView team1 = (TextView) contentView.findViewById(R.id.team1);
        final TextView team2 = (TextView) contentView.findViewById(R.id.team2);
        final TextView date_text = (TextView) contentView.findViewById(R.id.date_text);
        my_listview = (ListView) contentView.findViewById(R.id.my_listview);

        TextView label_win_points = (TextView) contentView.findViewById(R.id.label_win_points);
        TextView win_points = (TextView) contentView.findViewById(R.id.win_points);

        TextView partida_pendente = (TextView) contentView.findViewById(R.id.partida_pendente);
        TextView partida_fechada = (TextView) contentView.findViewById(R.id.partida_fechada);

        //Muda fontes
        Typeface ms_300 = Utils.font_MuseoSans_300(getActivity());
        team1.setTypeface(ms_300);
        team2.setTypeface(ms_300);
        date_text.setTypeface(ms_300);
        partida_pendente.setTypeface(ms_300);
        partida_fechada.setTypeface(ms_300);

        Typeface ms_500 = Utils.font_MuseoSans_500(getActivity());
        result_team1.setTypeface(ms_500);
        result_team2.setTypeface(ms_500);

        //Preenche resultados, equipas e data do jogo
        if(gameOld!=null){
            // The bet list is built only in update(), so the fragment must observe the game before
            // updateGameDetails is asked to refresh it.
            gameOld.addObserver(this);
            gameOld.updateGameDetails(getActivity());

            // Parses the stored "yyyy-MM-dd HH:mm:ss" text and reformats it as day/month/year
            // followed by hours and minutes.
            SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy - HH:mm");

            // The empty-string concatenation hands setText a CharSequence, whatever type the
            // result getter returns.
            result_team1.setText(""+gameOld.getHomeTeam_result());
            result_team2.setText(""+gameOld.getAwayTeam_result());
            team1.setText(gameOld.getHomeTeam());
            team2.setText(gameOld.getAwayTeam());
            try{
                date_text.setText(gameOld.getCompetition_name() + " - " + df.format(hourFormat.parse(gameOld.getDate())));
            }catch (ParseException p){
                // If the date text does not match the pattern, only the competition name is shown.
                date_text.setText(gameOld.getCompetition_name());
            }
        }

        label_win_points.setTypeface(ms_500);

        win_points.setTypeface(ms_500, Typeface.BOLD);
        win_points.setText(gameOld.getWin_points());

        // A points value of exactly "0" gets red text on a red rounded background; any other
        // string, "00" included, gets the green cup style.
        if(gameOld.getWin_points().equals("0")){
            win_points.setTextColor(getResources().getColor(R.color.google_plus_red));
            win_points.setBackgroundResource(R.drawable.rounded_corners_red);

        }else{
            win_points.setTextColor(getResources().getColor(R.color.prizes_green));
            win_points.setBackgroundResource(R.drawable.bkg_points_cup);
        }

        // The list fills the remaining space below the points layout.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        p.addRule(RelativeLayout.BELOW, R.id.layout_win_points);
        my_listview.setLayoutParams(p);

        if(typeFragment==0){ //Jogo ainda não acabou
            partida_pendente.setVisibility(View.VISIBLE);
        }else{ //Jogo acabou
            partida_fechada.setVisibility(View.VISIBLE);
        }

        SharedPreferencesFunctions.getUtilizador(getActivity());

        my_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a position outside the current rows; the click handler reads bets
                // at click time, so it sees the list from the latest rebuild.
                if(bets.size() > position) {
                    showPopUpVisualizarWindow(inflater, contentView, bets.get(position));
                }
            }
        });
        return contentView;
    }

    /**
     * Builds a fresh row list on every call and replaces the adapter. First comes a "final result"
     * header, added only when any result answer exists, followed by one row per 1/X/2 answer.
     * Then, for each question with at least one answer, a header and one row per answer. While the
     * game is in progress every row is flagged true; otherwise a row is flagged only if its answer
     * equals the game's end result or the question's correct answer.
     */
    private void configTypeFragmentClosedGame(){
        boolean bet;
        if(gameOld != null){
            bets = new ArrayList<>();
            if(gameOld.getResult().size() > 0){
                bets.add(new RenderBet(GameDetailsAdapter.CELLTYPEHEADER, true, 0, getResources().getString(R.string.resultado_final), "", false, "1.0"));
            }
            // Declared outside the loop, so an answer other than "1", "X" or "2" reuses the
            // previous row's title, or "" on the first row.
            String title = "";
            for (GameAnswer resultAnswer : gameOld.getResult()) {
                if(resultAnswer.getAnswer().equals("1")){
                    // "1" is a home win and "2" an away win, each titled with the matching team
                    // name; "X" is a draw.
                    title = getResources().getString(R.string.vitoria) + " " + gameOld.getHomeTeam();
                }else if(resultAnswer.getAnswer().equals("X")){
                    title = getResources().getString(R.string.empate);
                }else if(resultAnswer.getAnswer().equals("2")){
                    title = getResources().getString(R.string.vitoria) + " " + gameOld.getAwayTeam();
                }
                if(typeFragment == 0) { //Significa que o jogo ainda está a decorrer, então não há correct answer
                    bet = true;
                }else{
                    // For example, an end result "X" flags only the draw row as correct.
                    bet = gameOld.getEndResult().equals(resultAnswer.getAnswer());
                }
                bets.add(new RenderBet(GameDetailsAdapter.CELLTYPEOPTION, true, 0, title, resultAnswer.getAnswer(), bet, resultAnswer.getCreditos_apostados(),"1.0"));
            }

            String textToWrite;
            for (GameQuestions questionsEntry : gameOld.getGamesQuestions()) {
                // Questions with no answers are skipped entirely, header included.
                ArrayList<GameAnswer> listOfAnswers = gameOld.getGameAnswerByQuestionID(questionsEntry.getId());
                if(listOfAnswers.size() > 0){
                    bets.add(new RenderBet(GameDetailsAdapter.CELLTYPEHEADER, false, 0, questionsEntry.getTitle(),"", false, "1.0"));
                    for (GameAnswer answerEntry : listOfAnswers) {
                        if(typeFragment == 0) { //Significa que o jogo ainda está a decorrer, então não há correct answer
                            bet = true;
                        }else{
                            bet = questionsEntry.getCorrect_answer().equals(answerEntry.getAnswer());
                        }

                        // An answer "1" shows the question's positive text; any other value shows
                        // the negative text.
                        if(answerEntry.getAnswer().equals("1")) {
                            textToWrite = questionsEntry.getPositive();
                        }else{
                            textToWrite = questionsEntry.getNegative();
                        }
                        bets.add(new RenderBet(GameDetailsAdapter.CELLTYPEOPTION, false, questionsEntry.getId(), textToWrite, answerEntry.getAnswer(), bet, answerEntry.getCreditos_apostados(),"1.0"));
                    }
                }
            }

            my_listview.setAdapter(new GameDetailsAdapter(getActivity(), typeFragment + 1, bets));
        }
    }



    /**
     * Shows a bet's title and staked credits, and the return round(ratio × credits), written into
     * both the points and credits fields. For example, a ratio of 2.5 on 10 credits gives 25.
     */
    private void showPopUpVisualizarWindow(LayoutInflater inflater, View parentLayout, RenderBet bet){
        View popupLayout = inflater.inflate(R.layout.popup_visualizar_aposta, null);
        // The popup fills the screen and is focusable, so it takes key and touch focus while
        // shown.
        popUpAposta = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        TextView winCredits  = (TextView) popupLayout.findViewById(R.id.winCredits);
        TextView type = (TextView) popupLayout.findViewById(R.id.type);

        TextView creditos_value = (TextView) popupLayout.findViewById(R.id.creditos_value);
        TextView pontos_value = (TextView) popupLayout.findViewById(R.id.pontos_value);

        Button btn_close = (Button) popupLayout.findViewById(R.id.btn_close);

        type.setText(bet.getTitle());
        winCredits.setText(""+bet.getCreditsBet());

        int winPointsAndCredits = 0;
        // Result bets use the home, draw or away ratio for "1", "X" or "2"; any other value leaves
        // the return at 0.
        if(bet.isTypeResult()){
            if(bet.getBetValue().equals("1")){
                winPointsAndCredits = Math.round(gameOld.getResultRatio_vitoria_casa().floatValue() * bet.getCreditsBet());
            }else if(bet.getBetValue().equals("X")){
                winPointsAndCredits = Math.round(gameOld.getResultRatio_empate().floatValue() * bet.getCreditsBet());
            }else if(bet.getBetValue().equals("2")){
                winPointsAndCredits = Math.round(gameOld.getResultRatio_vitoria_fora().floatValue() * bet.getCreditsBet());
            }
        }else{
            String ratio;
            if(bet.getBetValue().equals("1")){
                // Question bets use the affirmative ratio for "1" and the negative ratio
                // otherwise, looked up by the question id stored in the row.
                ratio = gameOld.getGameQuestionByQuestionID(bet.getId_question()).getRatio_pergunta_affirm();
            }else{
                ratio = gameOld.getGameQuestionByQuestionID(bet.getId_question()).getRatio_pergunta_neg();
            }
            // The ratio is stored as text; a value Float.parseFloat cannot read throws
            // NumberFormatException here.
            winPointsAndCredits = Math.round(Float.parseFloat(ratio) * bet.getCreditsBet());
        }

        pontos_value.setText(""+winPointsAndCredits);
        creditos_value.setText(""+winPointsAndCredits);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpAposta.dismiss();
            }
        });
        // Centred over the window that holds this fragment's view.
        popUpAposta.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * The game stops notifying this fragment once its view is gone (so never once it is detached);
     * onCreateView observes it again.
     */
    @Override
    public void onDestroyView() {
        // Only a game that was set can have this fragment as an observer.
        if (gameOld != null)
            gameOld.deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void update(Observable observable, final Object o) {
        // Observers may be notified off the main thread, so the list is rebuilt on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The notification argument is ignored; every notification rebuilds every row from
                // the game's current data.
                configTypeFragmentClosedGame();
            }
        });
    }
}
