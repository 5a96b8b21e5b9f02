/*
 * Holds one record of four string fields (id, data_hora, creditos, oferta), read from a JSON
 * object by historicoCompasFromJson. It offers a copy constructor, clone and two string forms: a
 * key = value text from parseToJSONString and a debug text from toString.
 */
package com.cynenex.SportzManager.Classes;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoricoCompas implements Serializable {

    public static final long serialVersionUID = 1L;

    private String id;
    private String data_hora;
    private String creditos;
    private String oferta;

    /**
     * Every field starts as "", and a failed parse restores this state.
     */
    public HistoricoCompas() {
        this.id = "";
        this.data_hora = "";
        this.creditos = "";
        this.oferta = "";
    }

    public HistoricoCompas(String id, String data_hora, String creditos, String oferta) {
        this.id = id;
        this.data_hora = data_hora;
        this.creditos = creditos;
        this.oferta = oferta;
    }

    public HistoricoCompas(HistoricoCompas historicoCompas) {
        this.id = historicoCompas.getId();
        this.data_hora = historicoCompas.getData_hora();
        this.creditos = historicoCompas.getCreditos();
        this.oferta = historicoCompas.getOferta();
    }

    public static long getSerialVersionUID() {
        return 1L;
    }

    //
    //  Getters & Setters
    //

    public String getId() {
        return id;
    }

    public String getData_hora() {
        return data_hora;
    }

    public String getCreditos() {
        return creditos;
    }

    public String getOferta() {
        return oferta;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setData_hora(String data_hora) {
        this.data_hora = data_hora;
    }

    public void setCreditos(String creditos) {
        this.creditos = creditos;
    }

    public void setOferta(String oferta) {
        this.oferta = oferta;
    }

    /**
     * The parse is all or nothing: if "oferta" is missing, the three fields already set are reset,
     * so every field ends up "".
     */
    public static HistoricoCompas historicoCompasFromJson(JSONObject historicoCompasJson) {
        HistoricoCompas historicoCompas = new HistoricoCompas();
        try {
            historicoCompas.setId(historicoCompasJson.getString("id"));
            historicoCompas.setData_hora(historicoCompasJson.getString("data_hora"));
            historicoCompas.setCreditos(historicoCompasJson.getString("creditos"));
            historicoCompas.setOferta(historicoCompasJson.getString("oferta"));
        } catch (JSONException e) {

            historicoCompas.setId("");
            historicoCompas.setData_hora("");
            historicoCompas.setCreditos("");
            historicoCompas.setOferta("");
        }
        return historicoCompas;
    }

    /**
     * Builds the text by plain concatenation, so id "5" and data_hora "x" give {"id" = "5",
     * "data_hora" = "x", …} with values inserted exactly as stored.
     */
    public String parseToJSONString(){
        return "{\"id\" = \"" + id + "\", \"data_hora\" = \"" + data_hora + "\", \"creditos\" = \"" + creditos + "\", \"oferta\" = \"" + oferta + "\"}";
    }

    /**
     * Uses the copy constructor, so Cloneable is not needed.
     */
    @Override
    protected HistoricoCompas clone() {
        return new HistoricoCompas(this);
    }

    @Override
    public String toString() {
        return "HistoricoCompas{" +
                "id='" + id + '\'' +
                ", data_hora='" + data_hora + '\'' +
                ", creditos='" + creditos + '\'' +
                ", oferta='" + oferta + '\'' +
                '}';
    }
}
