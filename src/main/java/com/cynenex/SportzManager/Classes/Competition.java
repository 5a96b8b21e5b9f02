/*
 * Serializable competition record with id, name, logo and position. It is built from fields, by
 * copying another instance, or from a JSON object with the keys "id", "logo", "nome" and
 * "position". clone returns a fresh copy through the copy constructor.
 */
package com.cynenex.SportzManager.Classes;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Competition implements Serializable {
    public static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String logo;
    private int position;

    public Competition()
    {
        this.id = 0;
        this.name = "";
        this.logo = "";
        // A new empty competition has position -1, while a failed JSON parse below gives 1, so the
        // two defaults differ.
        this.position = -1;
    }

    public Competition(int id, String name, String logo, int position) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.position = position;
    }

    /**
     * Copies field by field; the strings are immutable, so the copy shares nothing that can
     * change.
     */
    public Competition(Competition old){
        this.id = old.getId();
        this.name = old.getName();
        this.logo = old.getLogo();
        this.position = old.getPosition();
    }

    public static Competition competitionFromJson(JSONObject competition)
    {
        Competition c = new Competition();
        try {
            c.setId(competition.getInt("id"));
            c.setLogo(competition.getString("logo"));
            c.setName(competition.getString("nome"));
            c.setPosition(competition.getInt("position"));
        } catch (JSONException e) {
            c.setId(0);
            c.setLogo("");
            c.setName("");
            c.setPosition(1);
        }
        return c;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getPosition() { return position; }

    public void setId(int id) {this.id = id;}

    public void setName(String nome) {this.name = nome;}

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected Competition clone() { return new Competition(this); }

    @Override
    public String toString() {
        return "Competition{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", position=" + position +
                '}';
    }
}
