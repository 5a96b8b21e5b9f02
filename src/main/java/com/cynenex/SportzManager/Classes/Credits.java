/*
 * Serializable credit entry with an int type, the credit count and price kept as strings, and a
 * Boolean star flag. It is built empty, from values, or copied, and clone returns a copy made by
 * the copy constructor.
 */
package com.cynenex.SportzManager.Classes;

import java.io.Serializable;

public class Credits implements Serializable {
    public static final long serialVersionUID = 1L;

    private int type;
    private String num_credits;
    private String price;
    /**
     * Boxed Boolean; the full constructor and setStar accept null, which getStar then returns
     * unchanged.
     */
    private Boolean star;

    /**
     * Defaults use the string "0" for count and price, so a fresh entry reads as a number rather
     * than an empty string.
     */
    public Credits()
    {
        this.type = 0;
        this.num_credits = "0";
        this.price = "0";
        this.star = false;
    }

    public Credits(int type, String num_credits, String price, Boolean star) {
        this.type = type;
        this.num_credits = num_credits;
        this.price = price;
        this.star = star;
    }

    public Credits(Credits old){
        this.type = old.getType();
        this.num_credits = old.getNum_credits();
        this.price = old.getPrice();
        this.star = old.getStar();
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getType()
    {
        return type;
    }

    public String getNum_credits() {
        return num_credits;
    }

    public String getPrice() {
        return price;
    }

    public Boolean getStar() {
        return star;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setNum_credits(String num_credits) {
        this.num_credits = num_credits;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStar(Boolean star) {
        this.star = star;
    }

    @Override
    protected Credits clone() { return new Credits(this); }
}
