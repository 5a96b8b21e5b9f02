package com.cynenex.SportzManager.Classes;

import java.io.Serializable;

public class RenderBet implements Serializable {

    public static final long serialVersionUID = 1L;
    private int type;
    private boolean typeResult; //0 - question, 1 result
    private int id_question;
    private String title;
    private String betValue;
    private boolean bet;
    private int creditsBet;
    private String ratio;

    /**
     * Does not assign ratio, so on this path ratio stays null while the other String fields start
     * as empty strings.
     */
    public RenderBet(){
        this.type = 0;
        this.typeResult = false;
        this.id_question = 0;
        this.title = "";
        this.betValue = "";
        this.bet = false;
        this.creditsBet = 0;
    }
    /**
     * Same as the eight-argument constructor but with creditsBet fixed at 0, for entries where no
     * credits have been wagered yet.
     */
    public RenderBet(int type, boolean typeResult, int id_question, String title, String betValue, boolean bet,String ratio){
        this.type = type;
        this.typeResult = typeResult;
        this.id_question = id_question;
        this.title = title;
        this.betValue = betValue;
        this.bet = bet;
        this.creditsBet = 0;
        this.ratio=ratio;
    }
    public RenderBet(int type, boolean typeResult, int id_question, String title, String betValue, boolean bet, int creditsBet,String ratio) {
        this.type = type;
        this.typeResult = typeResult;
        this.id_question = id_question;
        this.title = title;
        this.betValue = betValue;
        this.bet = bet;
        this.creditsBet = creditsBet;
        this.ratio=ratio;
    }

    /**
     * Copies all eight fields through the getters. The Strings are shared with the source, which
     * is harmless since they are immutable.
     */
    public RenderBet(RenderBet copy) {
        this.type = copy.getType();
        this.typeResult = copy.isTypeResult();
        this.id_question = copy.getId_question();
        this.title = copy.getTitle();
        this.betValue = copy.getBetValue();
        this.bet = copy.isBet();
        this.creditsBet = copy.getCreditsBet();
        this.ratio = copy.getRatio();
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getType() {
        return type;
    }

    public boolean isTypeResult() {
        return typeResult;
    }

    public int getId_question() {
        return id_question;
    }

    public String getTitle() {
        return title;
    }

    public String getBetValue() {
        return betValue;
    }

    public boolean isBet() {
        return bet;
    }

    public int getCreditsBet() {
        return creditsBet;
    }

    public String getRatio() {
        return ratio;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeResult(boolean typeResult) {
        this.typeResult = typeResult;
    }

    public void setId_question(int id_question) {
        this.id_question = id_question;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBetValue(String betValue) {
        this.betValue = betValue;
    }

    public void setBet(boolean bet) {
        this.bet = bet;
    }

    public void setCreditsBet(int creditsBet) {
        this.creditsBet = creditsBet;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    /**
     * Delegates to the copy constructor, so no Cloneable is needed and no
     * CloneNotSupportedException can arise.
     */
    @Override
    protected RenderBet clone(){
        return new RenderBet(this);
    }
}
