/*
 * Serializable country record holding id, flag, name, position and its list of Competition
 * objects. CountryFromJson reads "id", "logo" (stored as the flag), "nome", "position" and the
 * "competicoes" array, turning each element into a Competition through
 * Competition.competitionFromJson. The copy constructor and clone deep-copy the competition list
 * through copyArray, while the full constructor and setCompetitions keep the caller's list.
 */
package com.cynenex.SportzManager.Classes;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Country implements Serializable {
    public static final long serialVersionUID = 1L;

    private int id;
    private String name_;
    private String flag;
    private String name;
    private int position;
    private ArrayList<Competition> competitions;

    public Country()
    {
        this.id = 0;
        this.flag = "";
        this.name = "";
        this.position = 0;
        this.competitions = new ArrayList<>();
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show up here.
     */
    public Country(int id, String flag, String name, int position, ArrayList<Competition> competitions) {
        this.id = id;
        this.flag = flag;
        this.name = name;
        this.position = position;
        this.competitions = competitions;
    }

    public Country(Country old){
        this.id = old.getId();
        this.flag = old.getFlag();
        this.name = old.getName();
        this.position = old.getPosition();
        this.competitions = copyArray(old.getCompetitions());
    }

    public static Country CountryFromJson(JSONObject country)
    {
        Country c = new Country();
        try {
            c.setId(country.getInt("id"));
            c.setFlag(country.getString("logo"));
            c.setName(country.getString("nome"));
            c.setPosition(country.getInt("position"));
            ArrayList<Competition> competicoesA = new ArrayList<Competition>();
            JSONArray competicoesJ = country.getJSONArray("competicoes");
            for(int it = 0; it < competicoesJ.length(); ++it)
            {
                JSONObject competicaoJ = competicoesJ.getJSONObject(it);
                // competitionFromJson catches its own errors, so an element missing keys becomes a
                // default Competition instead of failing the country; an element that is not an
                // object throws at getJSONObject and resets the whole country.
                Competition competicao = Competition.competitionFromJson(competicaoJ);
                competicoesA.add(competicao);
            }
            c.setCompetitions(competicoesA);
        } catch (JSONException e) {
            c.setId(0);
            c.setFlag("");
            c.setName("");
            c.setPosition(0);
            c.setCompetitions(new ArrayList<>());
        }
        return c;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getId() {
        return id;
    }

    public String getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public int getPosition() { return position; }

    public ArrayList<Competition> getCompetitions() {
        return competitions;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {this.id = id;}

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCompetitions(ArrayList<Competition> competitions) {
        this.competitions = competitions;
    }

    /**
     * Clones each Competition so the new Country and the old one can be changed independently; old
     * must not be null, as iterating null throws NullPointerException.
     */
    private ArrayList<Competition> copyArray(ArrayList<Competition> old)
    {
        ArrayList<Competition> comp = new ArrayList<>();
        for(Competition competition : old)
        {
            comp.add(competition.clone());
        }
        return comp;
    }

    @Override
    protected Country clone() { return new Country(this); }
}
