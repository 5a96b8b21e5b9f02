/*
 * Holds one ranking history row of four string fields (rank, pontos, num_mes, ano), read from a
 * JSON object by historicoRankingFromJson. The fields are public and also have getters and
 * setters. A copy constructor, clone and two string forms complete the class.
 */
package com.cynenex.SportzManager.Classes;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoricoRanking implements Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Public, so code can change these without the setters; the copy constructor still reads them
     * through the getters.
     */
    public String rank;
    public String pontos;
    public String num_mes;
    public String ano;

    /**
     * Every field starts as "", and a failed parse restores this state.
     */
    public HistoricoRanking() {
        this.rank = "";
        this.pontos = "";
        this.num_mes = "";
        this.ano = "";
    }

    public HistoricoRanking(String rank, String pontos, String num_mes, String ano) {
        this.rank = rank;
        this.pontos = pontos;
        this.num_mes = num_mes;
        this.ano = ano;
    }

    public HistoricoRanking(HistoricoRanking historicoRanking) {
        this.rank = historicoRanking.getRank();
        this.pontos = historicoRanking.getPontos();
        this.num_mes = historicoRanking.getNum_mes();
        this.ano = historicoRanking.getAno();
    }

    public static long getSerialVersionUID() {
        return 1L;
    }

    //
    //  Getters & Setters
    //

    public String getRank() {
        return rank;
    }

    public String getPontos() {
        return pontos;
    }

    public String getNum_mes() {
        return num_mes;
    }

    public String getAno() {
        return ano;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setPontos(String pontos) {
        this.pontos = pontos;
    }

    public void setNum_mes(String num_mes) {
        this.num_mes = num_mes;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    /**
     * The parse is all or nothing: if "ano" is missing, rank, pontos and num_mes are reset too,
     * and the row comes back with every field "".
     */
    public static HistoricoRanking historicoRankingFromJson(JSONObject historicoRankingJson) {
        HistoricoRanking historicoRanking = new HistoricoRanking();
        try {
            historicoRanking.setRank(historicoRankingJson.getString("rank"));
            historicoRanking.setPontos(historicoRankingJson.getString("pontos"));
            historicoRanking.setNum_mes(historicoRankingJson.getString("num_mes"));
            historicoRanking.setAno(historicoRankingJson.getString("ano"));
        } catch (JSONException e) {

            historicoRanking.setRank("");
            historicoRanking.setPontos("");
            historicoRanking.setNum_mes("");
            historicoRanking.setAno("");
        }
        return historicoRanking;
    }

    /**
     * Concatenates values as stored; rank "3" and pontos "10" give {"rank" ="3", "pontos" = "10",
     * …}, with no space after the first equals sign.
     */
    public String parseToJSONString(){
        return "{\"rank\" =\"" + rank + "\", \"pontos\" = \"" + pontos + "\", \"num_mes\" = \"" + num_mes + "\", \"ano\" = \"" + ano + "\"}";
    }

    /**
     * Uses the copy constructor, so Cloneable is not needed.
     */
    @Override
    protected HistoricoRanking clone() {
        return new HistoricoRanking(this);
    }

    @Override
    public String toString() {
        return "HistoricoRanking{" +
                "rank='" + rank + '\'' +
                ", pontos='" + pontos + '\'' +
                ", num_mes='" + num_mes + '\'' +
                ", ano='" + ano + '\'' +
                '}';
    }
}
