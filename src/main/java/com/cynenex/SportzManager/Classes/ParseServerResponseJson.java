/*
 * Static helpers that turn server JSON into lists of country objects and of month and year ranking
 * entries.
 */
package com.cynenex.SportzManager.Classes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseServerResponseJson {
    /**
     * Entries that are not objects or that fail Country parsing are skipped, so the result can be
     * shorter than the array.
     */
    public static ArrayList<Country> getListCountries(JSONArray countriesOBJ){
        ArrayList<Country> resultList = new ArrayList<>();
        for (int it=0; it < countriesOBJ.length(); it++) {
            try {
                resultList.add(Country.CountryFromJson(countriesOBJ.getJSONObject(it)));
            } catch (JSONException ignored) {
            }
        }
        return resultList;
    }

    /**
     * Returns two lists, months at index 0 and years at index 1. If either object is missing or
     * any entry fails, it returns an empty outer list, because both lists are added only after all
     * parsing succeeds.
     */
    public static ArrayList<ArrayList<DateRanking>> getListDateRanking(JSONObject response){
        ArrayList<ArrayList<DateRanking>> resultList = new ArrayList<>();
        int id;
        try {
            JSONObject ultimos_meses = response.getJSONObject("ultimos_meses");
            JSONObject ultimos_anos  = response.getJSONObject("ultimos_anos");

            JSONObject monthEntry;
            ArrayList<DateRanking> meses = new ArrayList<>();
            ArrayList<DateRanking> anos = new ArrayList<>();
            Iterator<String> iter;

            ArrayList<String> keys = new ArrayList<>();
            iter = ultimos_meses.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                keys.add(key);
            }
            // The keys are sorted as numbers, so "2" comes before "10".
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String key1, String key2) {
                    return Integer.valueOf(key1).compareTo(Integer.valueOf(key2));
                }
            });
            for(String key : keys){
                id = Integer.parseInt(key);
                monthEntry = (JSONObject)ultimos_meses.get(key);
                // "num_mes" is passed on as given here, not made zero-based as MyData does.
                meses.add(new DateRanking (id, monthEntry.getInt("num_mes"), monthEntry.getInt("ano")));
            }

            Iterator<String> iter_a = ultimos_anos.keys();
            keys = new ArrayList<>();
            while (iter_a.hasNext()) {
                String key = iter_a.next();
                keys.add(key);
            }

            // Years are taken in the order keys() returns and are not sorted. Each value is read
            // as a string holding the year and paired with month -1.
            for(String key : keys){
                id = Integer.parseInt(key);
                int anoValue = Integer.parseInt((String)ultimos_anos.get(key));
                anos.add(new DateRanking(id, -1, anoValue));
            }

            resultList.add(meses);
            resultList.add(anos);
        } catch (JSONException ignored) { }
        return resultList;
    }
}
