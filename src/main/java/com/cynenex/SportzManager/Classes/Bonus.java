/*
 * Serializable pair of an image URL and a link, made empty, from two strings, or from a JSON
 * object.
 */
package com.cynenex.SportzManager.Classes;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Bonus implements Serializable {

    public String link;
    public String url_imagem;

    public Bonus() {
        this.url_imagem = "";
        this.link = "";
    }

    public Bonus(String url_imagem, String link) {
        this.url_imagem = url_imagem;
        this.link = link;
    }

    public static Bonus BonusFromJSON(JSONObject bonus) {
        Bonus bonusO = new Bonus();
        try {
            bonusO.url_imagem = bonus.getString("url_imagem");
            bonusO.link = bonus.getString("link");
        } catch (JSONException e) {
            bonusO.url_imagem = "";
            bonusO.link = "";
        }
        return bonusO;
    }
}
