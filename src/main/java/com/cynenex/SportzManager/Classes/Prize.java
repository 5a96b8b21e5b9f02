package com.cynenex.SportzManager.Classes;

import java.io.Serializable;

public class Prize implements Serializable {

    public static final long serialVersionUID = 1L;
    private String picture;
    private String description;
    private String position;

    public Prize(){
        this.picture="";
        this.description="";
        this.position="";
    }

    public Prize(String picture, String description,String position){
        this.picture = picture;
        this.description = description;
        this.position = position;
    }
    public Prize(Prize p){
        this.picture = p.getPicture();
        this.description = p.getDescription();
        this.position = p.getPosition();
    }

    public String getPicture() {
        return picture;
    }

    public String getDescription() {
        return description;
    }

    public String getPosition() {
        return position;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Builds the copy through the copy constructor instead of Object.clone, so the class needs no
     * Cloneable and never throws CloneNotSupportedException. The Strings are shared between the
     * copies, which is harmless because Strings are immutable.
     */
    @Override
    protected Prize clone(){
        return new Prize(this);
    }
}
