/*
 * Models one match, or a header row in a match list, and tells registered Observers when its
 * details arrive. gameFromJson builds a match (type 2) from the server's fields, and
 * gameTypeHeaderDate and gameTypeHeaderCompetition build header rows (types 0 and 1).
 * updateGameDetails then fetches the match's questions, answers and result bet by id, and replaces
 * the three lists and the result-question object inside the request callback. The lookup methods,
 * bet checks and ratio getters read that shared state, so until the callback has run they see
 * empty lists and report false, blank objects or 0. Lookups hand out clones or blank default
 * objects, never null.
 */
package com.cynenex.SportzManager.Classes;

import android.app.Activity;
import android.content.Context;

import com.cynenex.SportzManager.RequestApi;
import com.cynenex.SportzManager.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Observable so that a screen can register with addObserver and react when
 * updateGameDetails finishes; the argument it receives is the Boolean passed to triggerObservers.
 */
public class GameOld extends Observable implements Serializable{

    public static final long serialVersionUID = 1L;

    /**
     * Row kind as set by this class: 0 for a date header, 1 for a competition header, 2 for a
     * match parsed by gameFromJson.
     */
    private int type;
    private int id;
    private int competicao_id;
    private int homeTeam_id;
    private int awayTeam_id;
    private String competition_name;
    private String homeTeam;
    private String awayTeam;
    /**
     * Kept as text; gameFromJson stores "0" when the server sends no score.
     */
    private String homeTeam_result;
    private String awayTeam_result;
    private String date;
    /**
     * Copied from the optional "apostou" flag, false when the key is absent.
     */
    private boolean palpite;
    /**
     * Holds "-" when the server omits "pontos_obtidos_jogo".
     */
    private String win_points;
    private String endResult;

    /**
     * Filled from respostas.resultado and searched by betOnResult.
     */
    private ArrayList<GameAnswer> result;
    /**
     * Filled from perguntas.jogo and searched by getGameQuestionByQuestionID.
     */
    private ArrayList<GameQuestions> gamesQuestions;
    /**
     * Filled from respostas.perguntas and searched by the question-and-answer lookups.
     */
    private ArrayList<GameAnswer> gameAnswers;
    // Not serialized (JSONObject isn't Serializable): a game read back has no ratios until its
    // details are loaded again.
    private transient JSONObject resultQuestionJ;

    /**
     * Starts every String at "" and every list empty, so getters return no nulls before any
     * parsing.
     */
    public GameOld() {
        this.type = 0;
        this.id = 0;
        this.competicao_id = 0;
        this.homeTeam_id = 0;
        this.awayTeam_id = 0;
        this.competition_name = "";
        this.homeTeam = "";
        this.awayTeam = "";
        this.homeTeam_result = "";
        this.awayTeam_result = "";
        this.date = "";
        this.palpite = false;
        this.win_points = "";
        this.endResult = "";
        this.result = new ArrayList<>();
        this.gamesQuestions = new ArrayList<>();
        this.gameAnswers = new ArrayList<>();
        this.resultQuestionJ = null;
    }

    /**
     * The three lists always start empty here; only updateGameDetails or the list setters fill
     * them.
     */
    public GameOld(int type, int id, int competicao_id, int homeTeam_id, int awayTeam_id, String competition_name, String homeTeam, String awayTeam, String homeTeam_result, String awayTeam_result, String date, boolean palpite, String win_points,String endResult) {
        this.type = type;
        this.id = id;
        this.competicao_id = competicao_id;
        this.homeTeam_id = homeTeam_id;
        this.awayTeam_id = awayTeam_id;
        this.competition_name = competition_name;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.homeTeam_result = homeTeam_result;
        this.awayTeam_result = awayTeam_result;
        this.date = date;
        this.palpite = palpite;
        this.win_points = win_points;
        this.endResult = endResult;
        this.result = new ArrayList<>();
        this.gamesQuestions = new ArrayList<>();
        this.gameAnswers = new ArrayList<>();
        this.resultQuestionJ = null;
    }

    /**
     * Copies the fields it reads through getters, the lists into new lists. The result-question
     * object is set to null, so the copy reports 0 for every ratio until its details are loaded
     * again.
     */
    public GameOld(GameOld gameOld) {
        this.type = gameOld.getType();
        this.id = gameOld.getId();
        this.competicao_id = gameOld.getCompeticao_id();
        this.homeTeam_id = gameOld.getHomeTeam_id();
        this.awayTeam_id = gameOld.getAwayTeam_id();
        this.competition_name = gameOld.getCompetition_name();
        this.homeTeam = gameOld.getHomeTeam();
        this.awayTeam = gameOld.getAwayTeam();
        this.homeTeam_result = gameOld.getHomeTeam_result();
        this.awayTeam_result = gameOld.getAwayTeam_result();
        this.date = gameOld.getDate();
        this.palpite = gameOld.isPalpite();
        this.win_points = gameOld.getWin_points();
        this.endResult = gameOld.getEndResult();
        this.result = new ArrayList<>(gameOld.getResult());
        this.gamesQuestions = new ArrayList<>(gameOld.getGamesQuestions());
        this.gameAnswers = new ArrayList<>(gameOld.getGameAnswers());
        this.resultQuestionJ = null;
    }

    /**
     * Returns a game even when parsing fails, so callers get no exception and no null.
     */
    public static GameOld gameFromJson(JSONObject gameJson) {
        GameOld game = new GameOld();
        try {

            String homeGoals = gameJson.getString("golos_casa"), awayGoals = gameJson.getString("golos_fora");

            game.setType(2);
            game.setId(gameJson.getInt("id"));
            game.setCompeticao_id(gameJson.getInt("competicao_id"));
            game.setCompetition_name(gameJson.getString("competicao_nome"));
            game.setHomeTeam_id(gameJson.getInt("equipa_casa_id"));
            game.setAwayTeam_id(gameJson.getInt("equipa_fora_id"));
            game.setHomeTeam(gameJson.getString("equipa_casa_nome"));
            game.setAwayTeam(gameJson.getString("equipa_fora_nome"));
            // Android's org.json getString returns a JSON null as the text "null", which is shown
            // as "0". For example golos_casa null gives "0", and "2" stays "2".
            game.setHomeTeam_result(homeGoals.equals("null") ? "0" : homeGoals);
            game.setAwayTeam_result(awayGoals.equals("null") ? "0" : awayGoals);
            game.setPalpite(false);
            game.setPalpite(gameJson.has("apostou") ? gameJson.getBoolean("apostou") : false);
            game.setDate(gameJson.getString("data_hora"));
            // A missing key gives "-" rather than "", so a view can show it directly.
            game.setWin_points(gameJson.has("pontos_obtidos_jogo") ? gameJson.getString("pontos_obtidos_jogo") : "-");
            game.setEndResult(gameJson.has("resultado") ? gameJson.getString("resultado") : "");

        } catch (JSONException e) {

            // The catch resets id, names, scores and points to empty or zero defaults, leaving a
            // placeholder row instead of a half-filled match.
            Utils.log("Error parse: " +e.getMessage());

            game.setId(0);
            game.setCompeticao_id(0);
            game.setCompetition_name("");
            game.setHomeTeam_id(0);
            game.setAwayTeam_id(0);
            game.setHomeTeam("");
            game.setAwayTeam("");
            game.setHomeTeam_result("");
            game.setAwayTeam_result("");
            game.setPalpite(false);
            game.setDate("2014-11-12" + " " + "00:00");
            game.setWin_points("-");
            game.setEndResult("");
        }
        return game;
    }

    /**
     * Runs asynchronously and returns at once; the fields change only inside onSuccess. Callers
     * must add an Observer first and read the lists after it is notified.
     */
    public void updateGameDetails(final Context mContext) {

        RequestApi.getInstance(mContext).getGameDetails(id+"", new RequestApi.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                // New lists are made before parsing, so lists a caller got earlier from a getter
                // keep their old contents. If parsing stops partway, the lists already filled stay
                // filled and observers are not notified.
                result = new ArrayList<>();
                gamesQuestions = new ArrayList<>();
                gameAnswers = new ArrayList<>();
                try {
                    JSONObject gameObj = new JSONObject(response);

                    /************  Game questions  **************/
                    JSONObject gameQuestionsJO = gameObj.getJSONObject("perguntas");
                    // "perguntas" itself must exist, or getJSONObject throws into the catch below.
                    // A missing "jogo" array only yields an empty list.
                    JSONArray gameQuestionsGame;
                    if (gameQuestionsJO.has("jogo")) {
                        gameQuestionsGame = gameQuestionsJO.getJSONArray("jogo");
                    }else{
                        gameQuestionsGame = new JSONArray();
                    }

                    // Set before the question loop, so the ratio getters work even if a later
                    // entry fails; an absent "resultado" gives null and ratios of 0.
                    resultQuestionJ = gameQuestionsJO.has("resultado") ? gameQuestionsJO.getJSONObject("resultado") : null;

                    for (int itQ = 0; itQ < gameQuestionsGame.length(); itQ++) {
                        // gameQuestionsFromJSON catches its own errors, so a malformed entry is
                        // still added, with only some of its fields set.
                        gamesQuestions.add(GameQuestions.gameQuestionsFromJSON(gameQuestionsGame.getJSONObject(itQ)));
                    }

                    /**************  Game answers  ***************/
                    JSONObject gameAnswersJO = gameObj.getJSONObject("respostas");
                    // Each of these arrays defaults to empty when its key is absent, so its loop
                    // adds nothing.
                    JSONArray gameAnswersGame, gameResultGame;

                    if (gameAnswersJO.has("perguntas")) {
                        gameAnswersGame = gameAnswersJO.getJSONArray("perguntas");
                    }else{
                        gameAnswersGame = new JSONArray();
                    }
                    if (gameAnswersJO.has("resultado")) {
                        gameResultGame = gameAnswersJO.getJSONArray("resultado");
                    }else{
                        gameResultGame = new JSONArray();
                    }

                    for (int itA = 0; itA < gameAnswersGame.length(); itA++) {
                        gameAnswers.add(GameAnswer.gameAnswerFromJSON(gameAnswersGame.getJSONObject(itA)));
                    }

                    for (int itR = 0; itR < gameResultGame.length(); itR++) {
                        result.add(GameAnswer.gameResultFromJSON(gameResultGame.getJSONObject(itR)).clone());
                    }

                    // Fires only after all three lists are built, passing true as the observer
                    // argument.
                    triggerObservers(true);

                } catch (JSONException e1) {
                    // No notification is sent on failure, so observers that are waiting get no
                    // callback.
                    Utils.log("Cant parse updateGameDetails: "+e1.getMessage());
                }
            }

            @Override
            public void onSuccess(Utilizador util) {

            }

            @Override
            public void onError(String error) {
                // The context is cast to Activity here, so updateGameDetails must be given an
                // Activity.
                Utils.ShowMessage((Activity) mContext,error);
            }
        });

    }

    /**
     * Returns the same value as the serialVersionUID constant.
     */
    public static long getSerialVersionUID() {
        return 1L;
    }

    //
    //  Getters & Setters
    //

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getCompeticao_id() {
        return competicao_id;
    }

    public int getHomeTeam_id() {
        return homeTeam_id;
    }

    public int getAwayTeam_id() {
        return awayTeam_id;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public String getHomeTeam_result() {
        return homeTeam_result;
    }

    public String getAwayTeam_result() {
        return awayTeam_result;
    }

    public String getDate() {
        return date;
    }

    public boolean isPalpite() {
        return palpite;
    }

    public String getWin_points() {
        return win_points;
    }

    public String getEndResult() {
        return endResult;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes affect this game. The lookup
     * methods below clone instead.
     */
    public ArrayList<GameQuestions> getGamesQuestions() {
        return gamesQuestions;
    }

    public ArrayList<GameAnswer> getGameAnswers() {
        return gameAnswers;
    }

    public ArrayList<GameAnswer> getResult() {
        return result;
    }

    /**
     * Compares each question's id field, not its question_id. It returns a clone of the first
     * match, or a blank GameQuestions with id 0 when there is none.
     */
    public GameQuestions getGameQuestionByQuestionID(int id){
        for (GameQuestions entry: gamesQuestions) {
            if(entry.getId()==id) return entry.clone();
        }
        return new GameQuestions();
    }

    /**
     * Parses the stored text as a float, so "1.85" gives 1.85. It gives 0 when details aren't
     * loaded or the key is missing.
     */
    public Float getResultRatio_vitoria_casa() {
        if (resultQuestionJ!=null){
            try {
                return Float.parseFloat(resultQuestionJ.getString("ratio_vitoria_casa"));
            } catch (JSONException ignore) {}
        }return 0F;
    }

    public Float getResultRatio_empate() {
        if (resultQuestionJ!=null){
            try {
                return Float.parseFloat(resultQuestionJ.getString("ratio_empate"));
            } catch (JSONException ignore) {}
        }return 0F;
    }

    public Float getResultRatio_vitoria_fora() {
        if (resultQuestionJ!=null){
            try {
                return Float.parseFloat(resultQuestionJ.getString("ratio_vitoria_fora"));
            } catch (JSONException ignore) {}
        }return 0F;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCompeticao_id(int competicao_id) {
        this.competicao_id = competicao_id;
    }

    public void setHomeTeam_id(int homeTeam_id) {
        this.homeTeam_id = homeTeam_id;
    }

    public void setAwayTeam_id(int awayTeam_id) {
        this.awayTeam_id = awayTeam_id;
    }

    public void setCompetition_name(String competition_name) {
        this.competition_name = competition_name;
    }

    public void setHomeTeam(String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public void setAwayTeam(String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public void setHomeTeam_result(String homeTeam_result) {
        this.homeTeam_result = homeTeam_result;
    }

    public void setAwayTeam_result(String awayTeam_result) {
        this.awayTeam_result = awayTeam_result;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPalpite(boolean palpite) {
        this.palpite = palpite;
    }

    public void setWin_points(String win_points) {
        this.win_points = win_points;
    }

    public void setEndResult(String endResult) {
        this.endResult = endResult;
    }

    /**
     * Replaces the list reference; updateGameDetails will replace it again when it next succeeds.
     */
    public void setGamesQuestions(ArrayList<GameQuestions> gamesQuestions) {
        this.gamesQuestions = gamesQuestions;
    }

    public void setGameAnswers(ArrayList<GameAnswer> gameAnswers) {
        this.gameAnswers = gameAnswers;
    }

    /**
     * Date header row: type 0, scores "0" and every other field blank.
     */
    public static GameOld gameTypeHeaderDate(String date) {
        return new GameOld(0,0,0,0,0,"","","","0","0",date,false,"","");
    }

    /**
     * Competition header row: type 1, with the competition text in competition_name.
     */
    public static GameOld gameTypeHeaderCompetition(String competition) {
        return new GameOld(1,0,0,0,0,competition,"","","0","0","",false,"","");
    }

    /**
     * Exact, case-sensitive match against every result answer's text; it is false until details
     * have loaded.
     */
    public boolean betOnResult(String resultA){
        for (GameAnswer entry: result) {
            if(entry.getAnswer().equals(resultA)) return true;
        }
        return false;
    }

    /**
     * Both the question_id and the exact answer text must match the same entry.
     */
    public boolean betOnQuestionWithAnswer(int question_id,String answer){
        for (GameAnswer entry:gameAnswers) {
            if(entry.getQuestion_id()==question_id && entry.getAnswer().equals(answer)) return true;
        }
        return false;
    }

    /**
     * Collects clones of every answer for the question; the list is empty, not null, when none
     * match.
     */
    public ArrayList<GameAnswer> getGameAnswerByQuestionID(int id){
        ArrayList<GameAnswer> ret = new ArrayList<>();
        for (GameAnswer entry: gameAnswers) {
            if(entry.getQuestion_id()==id) ret.add(entry.clone());
        }
        return ret;
    }

    /**
     * Returns a clone of the first matching answer, or a blank GameAnswer when none matches.
     */
    public GameAnswer getGameAnswerByQuestionIDAndAnswer(int id,String answer){
        for (GameAnswer entry: gameAnswers) {
            if(entry.getQuestion_id()==id && entry.getAnswer().equals(answer)) return entry.clone();
        }
        return new GameAnswer();
    }

    public boolean correctAnswer(int question_id,String answer) {
        return ( gamesQuestions.get(question_id)!=null && gamesQuestions.get(question_id).getCorrect_answer().equals(answer) );
    }

    /**
     * Built with the copy constructor, not super.clone(), so Cloneable is not needed. The copy
     * starts with no observers, because its Observable state is new.
     */
    @Override
    protected GameOld clone() {
        return new GameOld(this);
    }

    /**
     * setChanged must come first; without it notifyObservers returns without calling anyone.
     * Observers run on the calling thread.
     */
    public void triggerObservers(boolean dataUpdated) {
        setChanged();
        notifyObservers(dataUpdated);
    }
}
