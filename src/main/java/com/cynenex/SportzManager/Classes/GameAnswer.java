/*
 * Serializable record tying an id and question_id to an answer string, its date, acuracidade,
 * received and lost points, received and lost credits and creditos_apostados. Two JSON factories
 * fill it: gameAnswerFromJSON reads a record with a question id and date, and gameResultFromJSON
 * reads one without either. Neither factory reads lost_credits, so that field stays 0 unless it is
 * set with setLost_credits or through the full or copy constructor. clone returns a copy made by
 * the copy constructor.
 */
package com.cynenex.SportzManager.Classes;

import com.cynenex.SportzManager.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GameAnswer implements Serializable {
    public static final long serialVersionUID = 1L;

    private int id;
    /**
     * Filled from "perguntas_jogo_id" by gameAnswerFromJSON and set to 0 by gameResultFromJSON.
     */
    private int question_id;
    /**
     * Holds "resposta", or "resultado" when built by gameResultFromJSON.
     */
    private String answer;
    private String answer_date;
    private String acuracidade;
    /**
     * Both factories fill received_points, lost_points and received_credits from
     * "pontos_recebidos", "pontos_retirados" and "creditos_recebidos".
     */
    private int received_points;
    private int lost_points;
    private int received_credits;
    private int lost_credits;
    /**
     * Read from "creditos_apostados" by both factories.
     */
    private int creditos_apostados;

    public GameAnswer()
    {
        this.id = 0;
        this.question_id = 0;
        this.answer = "";
        this.answer_date = "";
        this.acuracidade = "";
        this.received_points = 0;
        this.lost_points = 0;
        this.received_credits = 0;
        this.lost_credits = 0;
        this.creditos_apostados = 0;
    }

    public GameAnswer(int id, int question_id, String answer, String answer_date, String acuracidade, int received_points, int lost_points, int received_credits, int lost_credits, int creditos_apostados) {
        this.id = id;
        this.question_id = question_id;
        this.answer = answer;
        this.answer_date = answer_date;
        this.acuracidade = acuracidade;
        this.received_points = received_points;
        this.lost_points = lost_points;
        this.received_credits = received_credits;
        this.lost_credits = lost_credits;
        this.creditos_apostados = creditos_apostados;
    }

    /**
     * Copies all ten fields; the strings are immutable, so the copy is independent.
     */
    public GameAnswer(GameAnswer old){
        this.id = old.getId();
        this.question_id = old.getQuestion_id();
        this.answer = old.getAnswer();
        this.answer_date = old.getAnswer_date();
        this.acuracidade = old.getAcuracidade();
        this.received_points = old.getReceived_points();
        this.lost_points = old.getLost_points();
        this.received_credits = old.getReceived_credits();
        this.lost_credits = old.getLost_credits();
        this.creditos_apostados = old.getCreditos_apostados();
    }

    /**
     * Keys are read in order and a JSONException only logs, so fields read before the failing key
     * keep their values and the rest keep defaults. For example, a JSON missing "acuracidade"
     * returns with id, question_id, answer and answer_date filled, acuracidade empty and every
     * count 0.
     */
    public static GameAnswer gameAnswerFromJSON(JSONObject gameanswerjson)
    {
        GameAnswer gameanswer = new GameAnswer();
        try {
            gameanswer.setId(gameanswerjson.getInt("id"));
            gameanswer.setQuestion_id(gameanswerjson.getInt("perguntas_jogo_id"));
            gameanswer.setAnswer(gameanswerjson.getString("resposta"));
            gameanswer.setAnswer_date(gameanswerjson.getString("data_resposta"));
            gameanswer.setAcuracidade(gameanswerjson.getString("acuracidade"));
            gameanswer.setReceived_points(gameanswerjson.getInt("pontos_recebidos"));
            gameanswer.setLost_points(gameanswerjson.getInt("pontos_retirados"));
            gameanswer.setReceived_credits(gameanswerjson.getInt("creditos_recebidos"));
            // lost_credits has no key here and keeps the default 0.
            gameanswer.setCreditos_apostados(gameanswerjson.getInt("creditos_apostados"));
        } catch (JSONException e) {
            Utils.log("Cant parse game answer.");
        }
        return gameanswer;
    }
    /**
     * Uses the same keys as gameAnswerFromJSON except "resultado" for the answer; question_id 0
     * and an empty answer_date are set without reading JSON, so a failure leaves those two fields
     * with the same values either way.
     */
    public static GameAnswer gameResultFromJSON(JSONObject gameResultjson)
    {
        GameAnswer gameResult = new GameAnswer();
        try {
            gameResult.setId(gameResultjson.getInt("id"));
            gameResult.setQuestion_id(0);
            gameResult.setAnswer(gameResultjson.getString("resultado"));
            gameResult.setAnswer_date("");
            gameResult.setAcuracidade(gameResultjson.getString("acuracidade"));
            gameResult.setReceived_points(gameResultjson.getInt("pontos_recebidos"));
            gameResult.setLost_points(gameResultjson.getInt("pontos_retirados"));
            gameResult.setReceived_credits(gameResultjson.getInt("creditos_recebidos"));
            gameResult.setCreditos_apostados(gameResultjson.getInt("creditos_apostados"));
        } catch (JSONException e) {
            // Same partial fill as above: values parsed before the failure remain.
            Utils.log("Cant parse game result.");
        }
        return gameResult;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getId() {
        return id;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswer_date() {
        return answer_date;
    }

    public String getAcuracidade() {
        return acuracidade;
    }

    public int getReceived_points() {
        return received_points;
    }

    public int getLost_points() {
        return lost_points;
    }

    public int getReceived_credits() {
        return received_credits;
    }

    public int getLost_credits() {
        return lost_credits;
    }

    public int getCreditos_apostados() {
        return creditos_apostados;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswer_date(String answer_date) {
        this.answer_date = answer_date;
    }

    public void setAcuracidade(String acuracidade) {
        // A null passed here is stored as "", though the full constructor stores its argument
        // unchanged.
        this.acuracidade = acuracidade == null ? "" : acuracidade;
    }

    public void setReceived_points(int received_points) {
        this.received_points = received_points;
    }

    public void setLost_points(int lost_points) {
        this.lost_points = lost_points;
    }

    public void setReceived_credits(int received_credits) {
        this.received_credits = received_credits;
    }

    public void setLost_credits(int lost_credits) {
        this.lost_credits = lost_credits;
    }

    public void setCreditos_apostados(int creditos_apostados) {
        this.creditos_apostados = creditos_apostados;
    }

    @Override
    protected GameAnswer clone() { return new GameAnswer(this); }

    @Override
    public String toString() {
        return "GameAnswer{" +
                "id=" + id +
                ", question_id=" + question_id +
                ", answer='" + answer + '\'' +
                ", answer_date='" + answer_date + '\'' +
                ", acuracidade='" + acuracidade + '\'' +
                ", received_points=" + received_points +
                ", lost_points=" + lost_points +
                ", received_credits=" + received_credits +
                ", lost_credits=" + lost_credits +
                '}';
    }
}
