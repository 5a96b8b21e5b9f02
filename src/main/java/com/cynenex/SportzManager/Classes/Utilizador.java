package com.cynenex.SportzManager.Classes;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Utilizador implements Serializable {

    public static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String nickname;
    private String email;
    private String password;
    private String picture;
    private String points;
    private String credits;
    private String last_login;
    private String birthday;
    private String authid;
    private String pais;

    /**
     * Starts every String as empty rather than null, so equals and the credit methods can call
     * String methods on a default instance.
     */
    public Utilizador() {
        this.id = 0;
        this.name = "";
        this.nickname = "";
        this.email = "";
        this.password = "";
        this.picture = "";
        this.points = "";
        this.credits = "";
        this.last_login = "";
        this.birthday = "";
        this.authid = "";
        this.pais = "";
    }

    public Utilizador(int id, String name, String nickname, String email, String password, String picture, String points, String credits, String last_login, String birthday, String authid, String pais) {
        this.id = id;
        this.name = name;
        this.nickname = nickname;
        this.email = email;
        this.password = password;
        this.picture = picture;
        this.points = points;
        this.credits = credits;
        this.last_login = last_login;
        this.birthday = birthday;
        this.authid = authid;
        this.pais = pais;
    }

    public Utilizador(Utilizador util) {
        this.id = util.getId();
        this.name = util.getName();
        this.nickname = util.getNickname();
        this.email = util.getEmail();
        this.password = util.getPassword();
        this.picture = util.getPicture();
        this.points = util.getPoints();
        this.credits = util.getCredits();
        this.last_login = util.getLast_login();
        this.birthday = util.getBirthday();
        this.authid = util.getAuthid();
        this.pais = util.getPais();
    }

    public static Utilizador utilizadorFromJson(JSONObject utilizadorJSON) {

        Utilizador user = new Utilizador();

        try {

            // pais is optional and defaults to an empty string; every other key read below is
            // required.
            String pais = utilizadorJSON.has("pais") ?  utilizadorJSON.getString("pais") : "";

            // last_login is not read from the JSON; it is set to the literal text "now()".
            user = new Utilizador(utilizadorJSON.getInt("id"), utilizadorJSON.getString("nome"), utilizadorJSON.getString("nickname"),
                    utilizadorJSON.getString("email"), utilizadorJSON.getString("password"),
                    utilizadorJSON.getString("picture"),
                    utilizadorJSON.getString("pontos"), utilizadorJSON.getString("creditos"),
                    "now()",
                    utilizadorJSON.getString("data_nascimento"),
                    utilizadorJSON.getString("authid"),
                    pais);

        } catch (JSONException e) {
            // Because the object is built in one constructor call, any missing or mistyped
            // required key gives a fully default user with id 0, never a partly filled one.
            user = new Utilizador();
        }

        return user;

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

    public String getNickname() {
        return nickname;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getPicture() {
        return picture;
    }

    public String getPoints() {
        return points;
    }

    public String getCredits() {
        return credits;
    }

    public String getLast_login() {
        return last_login;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAuthid() {
        return authid;
    }

    public String getPais() {
        return pais;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public void setLast_login(String last_login) {
        this.last_login = last_login;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAuthid(String authid) {
        this.authid = authid;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    /**
     * Takes a Utilizador parameter, so this is an overload of equals. A call made through an
     * Object-typed reference goes to Object.equals instead. The id is compared as a number, and
     * every String field is compared with String.equals.
     */
    public boolean equals(Utilizador user) {

        boolean isEqual;
        if (this.id == user.getId() && this.name.equals(user.getName()) && this.nickname.equals(user.getNickname()) &&
                this.email.equals(user.getEmail()) && this.password.equals(user.getPassword()) &&
                this.picture.equals(user.getPicture()) && this.points.equals(user.getPoints()) &&
                this.credits.equals(user.getCredits()) && this.last_login.equals(user.getLast_login()) &&
                this.birthday.equals(user.getBirthday()) && this.authid.equals(user.getAuthid()) &&
                this.pais.equals(user.getPais())) {

            isEqual = true;

        } else {

            isEqual = false;

        }

        return isEqual;

    }

    /**
     * Treats a null or empty credits string as 0, then stores the sum as a decimal string. For
     * example, credits "10" with nCredits 5 becomes "15". A non-numeric credits string makes
     * Integer.parseInt throw NumberFormatException.
     */
    public void addCredits(int nCredits){

        int userCredits = 0;

        if (this.credits != null && this.credits.length() != 0){
            userCredits = Integer.parseInt(this.credits);
        }

        this.credits = "" + (nCredits + userCredits);

    }

    /**
     * Parses the same way as addCredits but subtracts, with no lower bound. For example, credits
     * "10" minus 15 becomes "-5", and an empty string minus 3 becomes "-3".
     */
    public void removeCredits(int nCredits){

        int userCredits = 0;

        if (this.credits != null && this.credits.length() != 0){
            userCredits = Integer.parseInt(this.credits);
        }

        this.credits = "" + (userCredits - nCredits);

    }

    /**
     * Public and built on the copy constructor, so callers outside the package can copy a user
     * without Cloneable.
     */
    @Override
    public Utilizador clone(){
        return new Utilizador(this);
    }

    /**
     * Every value is written as a JSON string (quoted and escaped), id included. For example, id 7
     * becomes "id": "7".
     * Keys match those read by utilizadorFromJson, plus last_login, which that parser does not
     * read back.
     */
    public String toJson(){
        return " { \"id\": \"" + this.id + "\", " + "\"nome\": " + JSONObject.quote(this.name) + ", " + " \"nickname\": " + JSONObject.quote(this.nickname)
                + ", " + " \"email\": " + JSONObject.quote(this.email) + ", " + " \"password\": " + JSONObject.quote(this.password) + ", " + " \"picture\": " + JSONObject.quote(this.picture)
                + ", " + " \"pontos\": " + JSONObject.quote(this.points) + ", " + " \"creditos\": " + JSONObject.quote(this.credits) + ", " + " \"last_login\": " + JSONObject.quote(this.last_login)
                + ", " + " \"data_nascimento\": " + JSONObject.quote(this.birthday) + ", " + " \"authid\": " + JSONObject.quote(this.authid) + ", " + " \"pais\": " + JSONObject.quote(this.pais) + " } ";
    }


}
