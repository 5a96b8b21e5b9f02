/*
 * Holds one question attached to a match, built from one element of the perguntas.jogo array by
 * gameQuestionsFromJSON. GameOld keeps a list of these and hands out clones made by the copy
 * constructor. Every field is an int or a String, and the two ratio strings fall back to "0" when
 * the JSON lacks them, but to "" in the empty constructor or when parsing stops early.
 */
package com.cynenex.SportzManager.Classes;

import com.cynenex.SportzManager.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GameQuestions implements Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Read from "id"; this is the field GameOld.getGameQuestionByQuestionID compares.
     */
    private int id;
    /**
     * Read from "pergunta_id", a separate value from id.
     */
    private int question_id;
    private String correct_answer;
    /**
     * Kept as text and defaults to "0".
     */
    private String position;
    private String title;
    private String positive;
    private String negative;
    /**
     * Ratio texts from the optional ratio keys; they are not parsed to numbers here.
     */
    private String ratio_pergunta_affirm;
    private String ratio_pergunta_neg;

    public GameQuestions() {
        this.id = 0;
        this.question_id = 0;
        this.correct_answer = "";
        this.position = "0";
        this.title = "";
        this.positive = "";
        this.negative = "";
        this.ratio_pergunta_affirm = "";
        this.ratio_pergunta_neg = "";
    }

    public GameQuestions(int id, int question_id, String correct_answer, String position, String title, String positive, String negative, String ratio_pergunta_affirm, String ratio_pergunta_neg) {
        this.id = id;
        this.question_id = question_id;
        this.correct_answer = correct_answer;
        this.position = position;
        this.title = title;
        this.positive = positive;
        this.negative = negative;
        this.ratio_pergunta_affirm = ratio_pergunta_affirm;
        this.ratio_pergunta_neg = ratio_pergunta_neg;
    }

    /**
     * All fields are ints or immutable Strings, so the copy shares no mutable state with the
     * source.
     */
    public GameQuestions(GameQuestions gameQuestions) {
        this.id = gameQuestions.getId();
        this.question_id = gameQuestions.getQuestion_id();
        this.correct_answer = gameQuestions.getCorrect_answer();
        this.position = gameQuestions.getPosition();
        this.title = gameQuestions.getTitle();
        this.positive = gameQuestions.getPositive();
        this.negative = gameQuestions.getNegative();
        this.ratio_pergunta_affirm = gameQuestions.getRatio_pergunta_affirm();
        this.ratio_pergunta_neg = gameQuestions.getRatio_pergunta_neg();
    }

    /**
     * Sets fields in order and stops at the first missing required key, logging and returning the
     * object as it stands. For example, if "titulo" is missing, id, question_id, correct_answer
     * and position are set, title stays "" and both ratios stay "".
     */
    public static GameQuestions gameQuestionsFromJSON(JSONObject gameQuestionJson) {
        GameQuestions gameQuestions = new GameQuestions();
        try {

            gameQuestions.setId(gameQuestionJson.getInt("id"));
            gameQuestions.setQuestion_id(gameQuestionJson.getInt("pergunta_id"));
            gameQuestions.setCorrect_answer(gameQuestionJson.getString("resposta_correcta"));
            gameQuestions.setPosition(gameQuestionJson.getString("position"));
            gameQuestions.setTitle(gameQuestionJson.getString("titulo"));
            gameQuestions.setPositive(gameQuestionJson.getString("afirmativa"));
            gameQuestions.setNegative(gameQuestionJson.getString("negativa"));
            // Absent ratio keys become "0", unlike the "" default left by a failed parse.
            gameQuestions.setRatio_pergunta_affirm(gameQuestionJson.has("ratio_pergunta_affirm")?gameQuestionJson.getString("ratio_pergunta_affirm"):"0");
            gameQuestions.setRatio_pergunta_neg(gameQuestionJson.has("ratio_pergunta_neg")?gameQuestionJson.getString("ratio_pergunta_neg"):"0");

        } catch (JSONException e) {
            Utils.log("Cant parse GameQuestions");
        }
        return gameQuestions;
    }

    public static long getSerialVersionUID() {
        return 1L;
    }

    //
    //  Getters & Setters
    //

    public int getId() {
        return id;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public String getCorrect_answer() {
        return correct_answer;
    }

    public String getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getPositive() {
        return positive;
    }

    public String getNegative() {
        return negative;
    }

    public String getRatio_pergunta_affirm() {
        return ratio_pergunta_affirm;
    }

    public String getRatio_pergunta_neg() {
        return ratio_pergunta_neg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public void setCorrect_answer(String correct_answer) {
        this.correct_answer = correct_answer;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }

    public void setRatio_pergunta_affirm(String ratio_pergunta_affirm) {
        this.ratio_pergunta_affirm = ratio_pergunta_affirm;
    }

    public void setRatio_pergunta_neg(String ratio_pergunta_neg) {
        this.ratio_pergunta_neg = ratio_pergunta_neg;
    }

    /**
     * Uses the copy constructor, so Cloneable is not needed.
     */
    @Override
    protected GameQuestions clone() {
        return new GameQuestions(this);
    }

    /**
     * Leaves out both ratio fields.
     */
    @Override
    public String toString() {
        return "GameQuestions{" +
                "id=" + id +
                ", question_id=" + question_id +
                ", correct_answer='" + correct_answer + '\'' +
                ", position='" + position + '\'' +
                ", title='" + title + '\'' +
                ", positive='" + positive + '\'' +
                ", negative='" + negative + '\'' +
                '}';
    }
}
