/*
 * Holds the game list grouped by day and then by competition, plus a second grouping of only the
 * games the user has bet on, and flattens either one into a single row list for display. Loading
 * parses the JSON cached in shared preferences in a background task. It then asks the server using
 * a one-time filter, and a response that differs from the cache is saved and parsed the same way.
 * The JSON constructor does the grouping, and a parsed result replaces this object's maps before
 * observers are notified with true. An unchanged response or a download error notifies them with
 * false.
 */
package com.cynenex.SportzManager.Classes;

import android.app.Activity;
import android.content.Context;

import com.cynenex.SportzManager.AsyncTasks.ParseGamesJsonAsyncTask;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.RequestApi;
import com.cynenex.SportzManager.SharedPreferencesFunctions;
import com.cynenex.SportzManager.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOfGames extends Observable {
    /**
     * The days ("dd MMMM yyyy") of a parsed list are in date order (DAY_ORDER); the competitions of
     * a day are in text order.
     */
    public TreeMap<String, TreeMap<String, ArrayList<GameOld>>> listOfGames;
    /**
     * Same structure as listOfGames, holding only games whose isPalpite is true; the same game
     * objects appear in both maps.
     */
    public TreeMap<String, TreeMap<String, ArrayList<GameOld>>> listOfGamesMyBets;

    /**
     * Sorts day keys by the date they name, so "01 March" comes after "15 January" of the same
     * year even though its text sorts first. If either key fails to parse, plain text order is
     * used instead. This and the constructor both use the default locale, so the month names they
     * write and read agree.
     */
    private static final Comparator<String> DAY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String day1, String day2) {
            DateFormat df = new SimpleDateFormat("dd MMMM yyyy");
            try {
                return df.parse(day1).compareTo(df.parse(day2));
            } catch (ParseException e) {
                return day1.compareTo(day2);
            }
        }
    };

    private Context myContext;

    /**
     * These empty maps use plain text order, not DAY_ORDER; only the JSON constructor builds
     * day-ordered maps.
     */
    public ListOfGames(){
        listOfGames = new TreeMap<>();
        listOfGamesMyBets = new TreeMap<>();
    }

    public void initializeFromApplicationContext(Context myContext){
        this.myContext = myContext;
        String listOfGamesJson = SharedPreferencesFunctions.getListOfGames(myContext);
        if(!listOfGamesJson.isEmpty()) this.parseListOfGamesJsonAsync(listOfGamesJson);

        updateListOfGames();
    }

    /**
     * Fresh text-ordered maps are installed and observers hear true, since an empty result still
     * counts as a successful update.
     */
    public void setEmptyListOfGames(){
        listOfGames = new TreeMap<>();
        listOfGamesMyBets = new TreeMap<>();
        triggerObservers(true);
    }

    /**
     * The other object's maps are taken by reference, so this object keeps the DAY_ORDER ordering
     * they were built with.
     */
    public void setListOfGames(ListOfGames listOfGames1){
        this.listOfGames = listOfGames1.listOfGames;
        this.listOfGamesMyBets = listOfGames1.listOfGamesMyBets;

        triggerObservers(true);
    }


    public void updateListOfGames(){
        String filter = SharedPreferencesFunctions.getDataGeneric("TOKENLISTOFGAMEFILTERT", myContext);
        // The stored filter is cleared before the request, so it applies to this download only;
        // later calls send an empty filter unless one is stored again.
        SharedPreferencesFunctions.saveDataGeneric("TOKENLISTOFGAMEFILTERT", myContext, "");
        RequestApi.getInstance(myContext).getGames(filter, new RequestApi.RequestCallback(){

            @Override
            public void onSuccess(String response) {
                String listOfGamesJson = SharedPreferencesFunctions.getListOfGames(myContext);
                if(!listOfGamesJson.equals(response)) {
                    Utils.log("List of games actualizada");
                    SharedPreferencesFunctions.saveListOfGames(myContext, response);
                    parseListOfGamesJsonAsync(response);
                } else {
                    Utils.log("List of games não foi necessario actualizar");
                    // Observers get false here, as on error, telling them nothing changed.
                    triggerObservers(false);
                }
            }

            @Override
            public void onSuccess(Utilizador util) {

            }

            @Override
            public void onError(String error) {
                Utils.ShowMessage((Activity) myContext, myContext.getResources().getString(R.string.games_download_datas_erro));
                triggerObservers(false);
            }
        });
    }

    private void parseListOfGamesJsonAsync(String listOfGamesJson) {
       ParseGamesJsonAsyncTask myAsynctask = new ParseGamesJsonAsyncTask(new ParseGamesJsonAsyncTask.ParseGamesJSONAsyncTaskCallback() {
           @Override
           public void onSuccess(ListOfGames listOFGames) {
               if(listOFGames.getSize() == 0){
                   setEmptyListOfGames();
               }else{
                   setListOfGames(listOFGames);
               }
           }

           @Override
           public void onError() {
               // Unlike a download error, a parse failure only shows the message and does not
               // notify observers.
               Utils.ShowMessage( (Activity)myContext, myContext.getResources().getString(R.string.games_download_datas_erro));
           }
       });
       myAsynctask.execute(listOfGamesJson);
    }


    /**
     * Produces a key in the same "dd MMMM yyyy" form as the day keys, in the device's default time
     * zone, so a Date can be matched to its day group.
     */
    public static String dateToStringWithTimeZone(Date date){
        SimpleDateFormat dateformat = new SimpleDateFormat("dd MMMM yyyy");
        TimeZone tz = TimeZone.getDefault();
        dateformat.setTimeZone(tz);
        return dateformat.format(date);
    }

    /**
     * Each entry's "data_hora" timestamp is reformatted into a day key, and the game is appended
     * under that day and its "competicao_nome"; games keep their array order within a competition.
     */
    public ListOfGames(JSONArray listOfGame) {
        listOfGames = new TreeMap<>(DAY_ORDER);
        listOfGamesMyBets = new TreeMap<>(DAY_ORDER);
        SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat df = new SimpleDateFormat("dd MMMM yyyy");
        String date;
        GameOld game;
        for (int it = 0; it < listOfGame.length(); it++) {
            try {
                JSONObject gameJ = listOfGame.getJSONObject(it);
                // The date, competition and game are all read before any map changes, so an entry
                // with a missing field or an unparseable timestamp is skipped whole and leaves no
                // empty day or competition behind.
                date = df.format(hourFormat.parse(gameJ.getString("data_hora")));
                String competition = gameJ.getString("competicao_nome");
                game = GameOld.gameFromJson(gameJ);

                if(!listOfGames.containsKey(date)){
                    listOfGames.put(date, new TreeMap<String, ArrayList<GameOld>>());
                }

                if(!listOfGames.get(date).containsKey(competition)){
                    listOfGames.get(date).put(competition, new ArrayList<GameOld>());
                }

                listOfGames.get(date).get(competition).add(game);

                if(game.isPalpite()){
                    if(!listOfGamesMyBets.containsKey(date)){
                        listOfGamesMyBets.put(date, new TreeMap<String, ArrayList<GameOld>>());
                    }

                    if(!listOfGamesMyBets.get(date).containsKey(competition)){
                        listOfGamesMyBets.get(date).put(competition, new ArrayList<GameOld>());
                    }
                    listOfGamesMyBets.get(date).get(competition).add(game);
                }

            } catch (JSONException ignored) {
            } catch (ParseException e) {
            }
        }
    }

    /**
     * Counts one row per day, one per competition and one per game, which matches the length of
     * getListToAdapter(0). For example, one day with two competitions holding 3 and 1 games gives
     * 1 + 2 + 4 = 7.
     */
    public int getSize(){
        Iterator<Map.Entry<String, TreeMap<String, ArrayList<GameOld>>>> it = listOfGames.entrySet().iterator();
        Iterator<Map.Entry<String, ArrayList<GameOld>>> it1;
        int size = 0;

        while (it.hasNext()) {
            Map.Entry<String, TreeMap<String, ArrayList<GameOld>>> pairs = it.next();
            it1 = pairs.getValue().entrySet().iterator();
            size++;
            while (it1.hasNext()){
                Map.Entry<String, ArrayList<GameOld>> pairs1 = it1.next();
                size++;
                size += pairs1.getValue().size();
            }
        }
        return size;
    }

    /**
     * Same count as getSize, taken over the bets map, matching getListToAdapter with any nonzero
     * type.
     */
    public int getSizeGamesBet(){
        Iterator<Map.Entry<String, TreeMap<String, ArrayList<GameOld>>>> it = listOfGamesMyBets.entrySet().iterator();
        Iterator<Map.Entry<String, ArrayList<GameOld>>> it1;
        int size = 0;
        while (it.hasNext()) {
            Map.Entry<String, TreeMap<String, ArrayList<GameOld>>> pairs = it.next();
            it1 = pairs.getValue().entrySet().iterator();
            size++;
            while (it1.hasNext()){
                Map.Entry<String, ArrayList<GameOld>> pairs1 = it1.next();
                size++;
                size += pairs1.getValue().size();
            }
        }
        return size;
    }

    /**
     * Type 0 flattens all games and any other value flattens only the bet games. Each day adds a
     * date header row, then each competition adds a header row followed by its games, in map
     * order.
     */
    public ArrayList<GameOld> getListToAdapter(int type){
        Iterator<Map.Entry<String,TreeMap<String,ArrayList<GameOld>>>> it;
        if(type == 0) {
            it = listOfGames.entrySet().iterator();
        }else{
            it = listOfGamesMyBets.entrySet().iterator();
        }
        Iterator<Map.Entry<String,ArrayList<GameOld>>> it1;
        Map.Entry<String,TreeMap<String,ArrayList<GameOld>>> pairs;
        Map.Entry<String,ArrayList<GameOld>> pairs1;

        ArrayList<GameOld> list = new ArrayList<>();

        while (it.hasNext()) {
            pairs = it.next();
            list.add(GameOld.gameTypeHeaderDate(pairs.getKey()));
            it1 = pairs.getValue().entrySet().iterator();
            while (it1.hasNext()){
                pairs1 = it1.next();
                list.add(GameOld.gameTypeHeaderCompetition(pairs1.getKey()));
                for (GameOld game: pairs1.getValue()) {
                    list.add(game);
                }
            }
        }

        return list;
    }

    public void triggerObservers(boolean dataUpdated) {
        this.setChanged();
        this.notifyObservers(dataUpdated);
    }
}
