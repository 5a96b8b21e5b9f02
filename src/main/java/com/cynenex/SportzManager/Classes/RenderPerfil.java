package com.cynenex.SportzManager.Classes;

import java.io.Serializable;

public class RenderPerfil implements Serializable {

    public static final long serialVersionUID = 1L;
    private int type;
    private String text;
    private String text1;
    private float value;

    public RenderPerfil(){
        this.type = -1;
        this.text = "";
        this.text1 = "";
        this.value = 0;
    }

    public RenderPerfil(int type, String text, float value) {
        this.type = type;
        this.text = text;
        this.value = value;
        this.text1 = "";
    }

    /**
     * Used for rows that show two texts; value is fixed at 0.
     */
    public RenderPerfil(int type, String text, String text1) {
        this.type = type;
        this.text = text;
        this.text1 = text1;
        this.value = 0;
    }

    public RenderPerfil(RenderPerfil render) {
        this.type = render.getType();
        this.text = render.getText();
        this.text1 = render.getText1();
        this.value = render.getValue();
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getText1() {
        return text1;
    }

    public float getValue() {
        return value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    protected RenderPerfil clone(){
        return new RenderPerfil(this);
    }

    /**
     * Prints type, text and value only; text1 is not included.
     */
    @Override
    public String toString() {
        return "RenderPerfil{" +
                "type=" + type +
                ", text='" + text + '\'' +
                ", value=" + value +
                '}';
    }
}
