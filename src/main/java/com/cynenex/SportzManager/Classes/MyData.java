/*
 * Holds a month and year read from JSON, with -1 marking a value that is absent or unread.
 */
package com.cynenex.SportzManager.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class MyData {
    public int month;
    public int year;

    public MyData() {
        this.year = -1;
        this.month = -1;
    }

    public MyData(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public static MyData myDataFromJSON(JSONObject monthYearJSON){
        MyData monthsYears = new MyData();
        try {
            // "num_mes" is stored zero-based, so 3 becomes 2; a missing key gives -1.
            monthsYears.month = monthYearJSON.has("num_mes") ? monthYearJSON.getInt("num_mes") - 1 : -1;
            monthsYears.year = monthYearJSON.has("ano") ? monthYearJSON.getInt("ano") : -1;
        } catch (JSONException e) {
        }
        return monthsYears;
    }
}
