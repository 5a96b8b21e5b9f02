/*
 * Keeps the app's state between runs as strings in one private SharedPreferences file, each value
 * under its own key constant. Every typed getter and saver passes through getDataGeneric and
 * saveDataGeneric. The logged user is the only value turned into an object: it is written as JSON
 * text and parsed back into a Utilizador on read. The other values are stored and returned exactly
 * as given, with no check that they are JSON.
 */
package com.cynenex.SportzManager;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynenex.SportzManager.Classes.Utilizador;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything the app keeps between runs, in one preferences file. Every string getter answers ""
 * when nothing was saved.
 */
public class SharedPreferencesFunctions {

    /**
     * Changing this name would leave every value already saved under the old file out of reach.
     */
    private static final String PREFS_NAME = "SportzManagerPrefs";

    /**
     * Each key must stay distinct, since two values sharing a key would overwrite each other.
     */
    private static final String TOKENUTILIZADOR = "TOKENUTILIZADOR";
    private static final String TOKENLISTOFGAMES = "TOKENLISTOFGAMES";
    private static final String TOKENPERFIL = "TOKENPERFIL";
    private static final String TOKENPRIZES = "TOKENPRIZES";
    private static final String TOKENCOUNTRIES = "TOKENCOUNTRIES";
    private static final String TOKENRULES = "TOKENRULES";

    /**
     * MODE_PRIVATE keeps the file readable by this app only, and Android hands back the same
     * instance for the same name, so calling this on every access does not reopen the file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getDataGeneric(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static void saveDataGeneric(String key, Context context, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after sees the new value, but a failed disk write is never reported to the caller.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Removes every saved value, the logged user included.
     */
    public static void CleanSharedInfo(Context context) {
        // AppTestSupport calls this before each test, so no user or cached JSON carries over from
        // one test to the next.
        prefs(context).edit().clear().apply();
    }

    /**
     * Stored as the JSON text of Utilizador.toJson.
     */
    public static void saveUtilizador(Context context, Utilizador utilizador) {
        // toJson is called on the argument directly, so a null user cannot be saved here.
        saveDataGeneric(TOKENUTILIZADOR, context, utilizador.toJson());
    }

    /**
     * Null when no user was saved or the saved text is not a JSON object.
     */
    public static Utilizador getUtilizador(Context context) {
        String json = getDataGeneric(TOKENUTILIZADOR, context);
        // An empty string is checked first so that having no user saved is answered without
        // parsing, because new JSONObject("") would throw.
        if (json.isEmpty()) {
            return null;
        }
        try {
            // The catch covers only a JSONException from parsing or from utilizadorFromJson.
            return Utilizador.utilizadorFromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getListOfGames(Context context) {
        return getDataGeneric(TOKENLISTOFGAMES, context);
    }

    public static void saveListOfGames(Context context, String listOfGamesJson) {
        saveDataGeneric(TOKENLISTOFGAMES, context, listOfGamesJson);
    }

    public static String getPerfil(Context context) {
        return getDataGeneric(TOKENPERFIL, context);
    }

    public static void savePerfil(Context context, String perfilJson) {
        saveDataGeneric(TOKENPERFIL, context, perfilJson);
    }

    /**
     * AccountTest saves prizes here before the account screen opens, and the screen shows the
     * server's prizes once they arrive.
     */
    public static String getPrizesJson(Context context) {
        return getDataGeneric(TOKENPRIZES, context);
    }

    public static void savePrizesJson(Context context, String prizesJson) {
        saveDataGeneric(TOKENPRIZES, context, prizesJson);
    }

    public static String getCountriesJson(Context context) {
        return getDataGeneric(TOKENCOUNTRIES, context);
    }

    public static void saveCountriesJson(Context context, String countriesJson) {
        saveDataGeneric(TOKENCOUNTRIES, context, countriesJson);
    }

    public static String getRules(Context context) {
        return getDataGeneric(TOKENRULES, context);
    }

    public static void saveRules(Context context, String rules) {
        saveDataGeneric(TOKENRULES, context, rules);
    }
}
