package com.cynenex.SportzManager.Classes;

import java.io.Serializable;

/**
 * Prize description. The no-argument constructor uses empty strings, so its getters never return
 * null.
 */
public class Prize implements Serializable {

    public static final long serialVersionUID = 1L;
    private String picture;
    private String descritpion;
    private String position;

    public Prize(){
        this.picture="";
        this.descritpion="";
        this.position="";
    }

    public Prize(String picture, String descritpion,String position){
        this.picture = picture;
        this.descritpion = descritpion;
        this.position = position;
    }
    /**
     * Copies the String references. Strings are immutable, so the copy and the source cannot
     * affect each other.
     */
    public Prize(Prize p){
        this.picture = p.getPicture();
        this.descritpion = p.getDescritpion();
        this.position = p.getPosition();
    }

    public String getPicture() {
        return picture;
    }

    public String getDescritpion() {
        return descritpion;
    }

    public String getPosition() {
        return position;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setDescritpion(String descritpion) {
        this.descritpion = descritpion;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Uses the copy constructor, so no Cloneable or CloneNotSupportedException handling is needed.
     */
    @Override
    protected Prize clone(){
        return new Prize(this);
    }
}
