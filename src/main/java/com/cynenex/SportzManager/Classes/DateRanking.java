package com.cynenex.SportzManager.Classes;

/**
 * A ranking period: a month of a year, or a whole year when month is -1.
 */
public class DateRanking {
    private int id;
    private int month;
    private int year;

    /**
     * Values are kept as given; nothing here checks month or year.
     */
    public DateRanking(int id, int month, int year) {
        this.id = id;
        this.month = month;
        this.year = year;
    }
}
