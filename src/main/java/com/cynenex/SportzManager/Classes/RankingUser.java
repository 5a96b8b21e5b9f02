package com.cynenex.SportzManager.Classes;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingUser implements Serializable {

    public static final long serialVersionUID = 1L;

    private int id;
    private int user_id;
    private int points;
    private int year;
    private String user_notified;
    private String username;
    private String nickname;
    private String picture;
    private String ranking;

    public RankingUser(){

        this.id = 0;
        this.user_id = 0;
        this.points = 0;
        this.year = 0;
        this.user_notified = "";
        this.username = "";
        this.nickname = "";
        this.picture = "";
        this.ranking = "";

    }

    public RankingUser(int id, int user_id, int points, int year, String user_notified, String username, String nickname, String picture, String ranking) {
        this.id = id;
        this.user_id = user_id;
        this.points = points;
        this.year = year;
        this.user_notified = user_notified;
        this.username = username;
        this.nickname = nickname;
        this.picture = picture;
        this.ranking = ranking;
    }

    public RankingUser(RankingUser copy){

        this.id = copy.getId();
        this.user_id = copy.getUser_id();
        this.points = copy.getPoints();
        this.year = copy.getYear();
        this.user_notified = copy.getUser_notified();
        this.username = copy.getUsername();
        this.nickname = copy.getNickname();
        this.picture = copy.getPicture();
        this.ranking = copy.getRanking();

    }

    public static RankingUser rankingUserFromJSON(JSONObject rankingUserJSON){

        RankingUser rankingUser = new RankingUser();

        try{

            // A missing ranking key gives "--" instead of an exception.
            String ranking = rankingUserJSON.has("ranking") ? rankingUserJSON.getString("ranking") : "--";

            // utilizador_picture takes precedence over picture. If neither key exists, getString
            // throws here, before any setter runs, so the caller gets the all-default instance.
            String picture = rankingUserJSON.has("utilizador_picture") ? rankingUserJSON.getString("utilizador_picture") : rankingUserJSON.getString("picture");


            // The setters run in this order, so a missing key leaves the earlier fields filled and
            // the later ones at their defaults. For example, with no ano key, id, user_id and
            // points are set, while year stays 0 and the names and picture stay empty.
            rankingUser.setId(rankingUserJSON.getInt("id"));
            rankingUser.setUser_id(rankingUserJSON.getInt("utilizador_id"));
            rankingUser.setPoints(rankingUserJSON.getInt("pontos"));
            rankingUser.setYear(rankingUserJSON.getInt("ano"));
            // user_notified is not read from the JSON; it is set to the fixed string "1" whenever
            // parsing reaches this point.
            rankingUser.setUser_notified("1");
            rankingUser.setUsername(rankingUserJSON.getString("utilizador_nome"));
            rankingUser.setNickname(rankingUserJSON.getString("utilizador_nickname"));
            rankingUser.setPicture(picture);
            rankingUser.setRanking(ranking);

        }catch(JSONException e){

        }

        return rankingUser;

    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getPoints() {
        return points;
    }

    public int getYear() {
        return year;
    }

    public String getUser_notified() {
        return user_notified;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPicture() {
        return picture;
    }

    public String getRanking() {
        return ranking;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setUser_notified(String user_notified) {
        this.user_notified = user_notified;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    /**
     * Delegates to the copy constructor, so no Cloneable is needed.
     */
    @Override
    protected RankingUser clone(){
        return new RankingUser(this);
    }

    /**
     * Lists all nine fields and puts the String ones in single quotes.
     */
    @Override
    public String toString() {
        return "RankingUser{" +
                "id=" + id +
                ", user_id=" + user_id +
                ", points=" + points +
                ", year=" + year +
                ", user_notified='" + user_notified + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", picture='" + picture + '\'' +
                ", ranking='" + ranking + '\'' +
                '}';
    }
}
