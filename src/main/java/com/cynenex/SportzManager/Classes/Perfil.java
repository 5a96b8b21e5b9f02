/*
 * Holds a user's point and credit totals together with two history lists, one of purchases and one
 * of rankings, and builds itself from a JSON object through perfilFromJson. The factory reads four
 * required integer totals. It then turns each entry of the two optional history arrays into an
 * object through the HistoricoCompas and HistoricoRanking factories. Any JSONException thrown
 * during parsing discards what was read so far and yields a profile with zeroed totals and empty
 * lists, so every profile the factory returns has non-null lists.
 */
package com.cynenex.SportzManager.Classes;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Perfil implements Serializable {

    public static final long serialVersionUID = 1L;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    private int pontos_recebidos;
    private int total_pontos_possiveis;
    private int creditos_recebidos;
    private int creditos_apostados;
    private ArrayList<HistoricoCompas> listaCompras;
    private ArrayList<HistoricoRanking> listaRanking;

    /**
     * Leaves all totals at 0 and both history lists null until setters run; perfilFromJson is the
     * path that fills every field.
     */
    public Perfil() {
    }

    public int getPontos_recebidos() { return pontos_recebidos;   }

    public int getTotal_pontos_possiveis() {
        return total_pontos_possiveis;
    }

    public int getCreditos_recebidos() {
        return creditos_recebidos;
    }

    public int getCreditos_apostados() {
        return creditos_apostados;
    }

    public ArrayList<HistoricoCompas> getListaCompras() {
        return listaCompras;
    }

    public ArrayList<HistoricoRanking> getListaRanking() {
        return listaRanking;
    }

    public void setPontos_recebidos(int pontos_recebidos) {
        this.pontos_recebidos = pontos_recebidos;
    }

    public void setTotal_pontos_possiveis(int total_pontos_possiveis) {
        this.total_pontos_possiveis = total_pontos_possiveis;
    }

    public void setCreditos_recebidos(int creditos_recebidos) {
        this.creditos_recebidos = creditos_recebidos;
    }

    public void setCreditos_apostados(int creditos_apostados) {
        this.creditos_apostados = creditos_apostados;
    }

    public void setListaCompras(ArrayList<HistoricoCompas> listaCompras) {
        this.listaCompras = listaCompras;
    }

    public void setListaRanking(ArrayList<HistoricoRanking> listaRanking) {
        this.listaRanking = listaRanking;
    }

    public static Perfil perfilFromJson(JSONObject perfilJson) {

        JSONArray listaComprasA, listaRankingA;
        Perfil perfil = new Perfil();

        try {

            // getInt throws JSONException when a key is missing or its value is not numeric, which
            // sends control straight to the reset branch below.
            perfil.setPontos_recebidos(perfilJson.getInt("pontos_recebidos"));
            perfil.setTotal_pontos_possiveis(perfilJson.getInt("total_pontos_possiveis"));
            perfil.setCreditos_recebidos(perfilJson.getInt("creditos_recebidos"));
            perfil.setCreditos_apostados(perfilJson.getInt("creditos_apostados"));

            // A missing history key is treated as an empty array, so a JSON with only the four
            // totals gives two empty lists rather than an error.
            if (perfilJson.has("historico_compras")) {
                listaComprasA = perfilJson.getJSONArray("historico_compras");
            } else {
                listaComprasA = new JSONArray();
            }

            if (perfilJson.has("historico_ranking")) {
                listaRankingA = perfilJson.getJSONArray("historico_ranking");
            } else {
                listaRankingA = new JSONArray();
            }

            ArrayList<HistoricoCompas> listaCompras = new ArrayList<>();

            for (int i = 0; i < listaComprasA.length(); i++) {

                // getJSONObject throws if an entry is not a JSON object, and that aborts the whole
                // parse, not just this entry.
                JSONObject historicoCompra = listaComprasA.getJSONObject(i);

                HistoricoCompas histCompras = HistoricoCompas.historicoCompasFromJson(historicoCompra);
                listaCompras.add(histCompras);

            }

            ArrayList<HistoricoRanking> listaRanking = new ArrayList<>();

            for (int i = 0; i < listaRankingA.length(); i++) {

                JSONObject rankingUser = listaRankingA.getJSONObject(i);

                HistoricoRanking rankingU = HistoricoRanking.historicoRankingFromJson(rankingUser);
                listaRanking.add(rankingU);

            }

            // Both lists are attached only after both loops finish, so a failure midway never
            // leaves a partly filled list on the profile.
            perfil.setListaCompras(listaCompras);
            perfil.setListaRanking(listaRanking);

        } catch (JSONException e) {

            // Zeroes the totals that may already have been set before the failure. For example, if
            // only creditos_apostados is missing, the three values read before it are reset to 0
            // as well.
            perfil.setPontos_recebidos(0);
            perfil.setTotal_pontos_possiveis(0);
            perfil.setCreditos_recebidos(0);
            perfil.setCreditos_apostados(0);

            perfil.setListaCompras(new ArrayList<HistoricoCompas>());
            perfil.setListaRanking(new ArrayList<HistoricoRanking>());
        }

        return perfil;
    }
}
