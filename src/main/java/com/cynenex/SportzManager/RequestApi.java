package com.cynenex.SportzManager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cynenex.SportzManager.Classes.Utilizador;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls to the game's server. The base URL is the string resource server_url; each request runs on
 * its own thread and its callback runs on the main thread. The saved user's authid is sent in the
 * "authid" header.
 */
public class RequestApi {

    /**
     * One shared instance for the process; getInstance creates it on the first call.
     */
    private static RequestApi instance;

    /**
     * Always an application context, so the instance keeps no activity alive.
     */
    private Context context;

    public interface RequestCallback {
        void onSuccess(String response);
        void onSuccess(Utilizador util);
        void onError(String error);
    }

    public interface RequestRankCallback {
        void onSuccess(String rUser, String response);
        void onError(String error);
    }

    /**
     * Answers of a request before they reach a caller's callback.
     */
    private interface ResponseHandler {
        void onSuccess(String body);
        void onError(String error);
    }

    private RequestApi() {
    }

    /**
     * A null context keeps the context given last.
     */
    public static synchronized RequestApi getInstance(Context context) {
        // Created lazily under the class lock, so concurrent first calls share one instance.
        if (instance == null) {
            instance = new RequestApi();
        }
        if (context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /** POST login: the user JSON through onSuccess(String). */
    public void loginEmail(String email, String password, RequestCallback callback) {
        // LinkedHashMap keeps insertion order, so the form lists fields in the order they are put.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("email", email);
        params.put("password", password);
        post("login", params, callback);
    }

    /** POST login/facebook: the user JSON (created when new) through onSuccess(String). */
    public void loginFacebook(String birth, String email, String nome, String accessToken, String picture, String countryCode, RequestCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("data_nascimento", birth);
        params.put("email", email);
        params.put("nome", nome);
        params.put("access_token", accessToken);
        params.put("picture", picture);
        params.put("pais", countryCode);
        post("login/facebook", params, callback);
    }

    /**
     * POST registo: the new user through onSuccess(Utilizador); an answer that is not a user goes to
     * onError.
     */
    public void registerUser(String birth, String email, String nickname, String password, String countryCode, final RequestCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("data_nascimento", birth);
        params.put("email", email);
        params.put("nickname", nickname);
        params.put("password", password);
        params.put("pais", countryCode);
        // Uses request directly so the body can be parsed into a Utilizador before the callback.
        request("POST", "registo", params, new ResponseHandler() {
            @Override
            public void onSuccess(String body) {
                Utilizador util;
                try {
                    util = Utilizador.utilizadorFromJson(new JSONObject(body));
                } catch (JSONException e) {
                    // Unparseable JSON ends as onError through the check below, like an id of 0.
                    util = null;
                }
                // utilizadorFromJson answers a user with id 0 when a key is missing.
                if (util == null || util.getId() == 0) {
                    callback.onError("Resposta inválida do servidor.");
                } else {
                    callback.onSuccess(util);
                }
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    /** GET jogos, or jogos/<competition id> when the filter is not empty. */
    public void getGames(String filter, RequestCallback callback) {
        String path = "jogos";
        // A null or empty filter requests plain jogos.
        if (filter != null && !filter.isEmpty()) {
            path = path + "/" + filter;
        }
        get(path, callback);
    }

    /** GET jogos/<id>: the game's questions, ratios and the caller's answers. */
    public void getGameDetails(String id, RequestCallback callback) {
        get("jogos/" + id, callback);
    }

    /**
     * POST apostas. Type 0 bets on the result of game id (answer 1, X or 2), type 1 on question id
     * (answer 1 or 2); credits is the stake.
     */
    public void apostaResultado(int type, String id, String answer, String credits, RequestCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        // The type is sent as its decimal text, e.g. 1 as "1".
        params.put("tipo", "" + type);
        params.put("id", id);
        params.put("resposta", answer);
        params.put("creditos", credits);
        post("apostas", params, callback);
    }

    /** GET historico: the caller's open and closed bet games. */
    public void getHistorico(RequestCallback callback) {
        get("historico", callback);
    }

    /** GET ranking/datas: the months and years that have a ranking. */
    public void getRankingMonthsYears(RequestCallback callback) {
        get("ranking/datas", callback);
    }

    /**
     * GET ranking/<filter> (ano, ano/<y> or mes/<m>/<y>). The callback gets the caller's entry
     * ("utilizador", "" when absent) and the "ranking" array as two JSON texts.
     */
    public void getDateRanking(String filter, final RequestRankCallback callback) {
        // No params, so no body is written.
        request("GET", "ranking/" + filter, null, new ResponseHandler() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject answer = new JSONObject(body);
                    JSONObject utilizador = answer.optJSONObject("utilizador");
                    // optJSONObject answers null when utilizador is missing or not an object; that
                    // becomes "", not an error.
                    String rUser = utilizador != null ? utilizador.toString() : "";
                    // getJSONArray throws when ranking is missing, which ends in onError.
                    callback.onSuccess(rUser, answer.getJSONArray("ranking").toString());
                } catch (JSONException e) {
                    callback.onError("Resposta inválida do servidor.");
                }
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    /** GET perfil: the caller's figures and purchase and ranking history. */
    public void getPerfil(RequestCallback callback) {
        get("perfil", callback);
    }

    /** GET premios: the monthly and yearly prizes. */
    public void getPrizes(RequestCallback callback) {
        get("premios", callback);
    }

    /** GET bonus: the banner image URL and the bonus link. */
    public void getBonus(RequestCallback callback) {
        get("bonus", callback);
    }

    /** GET paises: the countries with their competitions. */
    public void getCountriesAndCompetitions(RequestCallback callback) {
        get("paises", callback);
    }

    /** GET regras: the rules as plain text. */
    public void getRulesFromApi(RequestCallback callback) {
        get("regras", callback);
    }

    /** POST compras: records a purchase of credits; the server's answer through onSuccess(String). */
    public void registerPurchase(String sku, int credits, String token, RequestCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("sku", sku);
        params.put("creditos", "" + credits);
        params.put("token", token);
        post("compras", params, callback);
    }

    /** POST perfil: changes the nickname; the updated user JSON through onSuccess(String). */
    public void updateNickname(String nickname, RequestCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("nickname", nickname);
        post("perfil", params, callback);
    }

    private void get(String path, RequestCallback callback) {
        request("GET", path, null, toHandler(callback));
    }

    private void post(String path, Map<String, String> params, RequestCallback callback) {
        request("POST", path, params, toHandler(callback));
    }

    private ResponseHandler toHandler(final RequestCallback callback) {
        return new ResponseHandler() {
            @Override
            public void onSuccess(String body) {
                callback.onSuccess(body);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        };
    }

    /**
     * Runs the request on a new thread and hands a 2xx body to onSuccess; any other answer or an
     * I/O failure goes to onError. Both run on the main thread.
     */
    private void request(final String method, String path, final Map<String, String> params, final ResponseHandler handler) {
        // The path is appended as is, so server_url must end with the separator.
        final String url = context.getString(R.string.server_url) + path;
        // Read on the calling thread, so the request carries the authid saved at the time of the
        // call.
        Utilizador user = SharedPreferencesFunctions.getUtilizador(context);
        final String authid = (user != null && user.getAuthid() != null) ? user.getAuthid() : "";

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    // Connecting and reading each give up after 15 s (15000 ms); a timeout is an
                    // IOException and ends in onError.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    // With no saved authid the header is left out rather than sent empty.
                    if (!authid.isEmpty()) {
                        connection.setRequestProperty("authid", authid);
                    }
                    if (params != null) {
                        // Any params map, even an empty one, makes a form body; null means none.
                        byte[] form = formBody(params).getBytes("UTF-8");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(form);
                        out.close();
                    }
                    // Sends the request if not yet sent and waits for the status.
                    int code = connection.getResponseCode();
                    // Only 2xx answers reach onSuccess; the body itself is not checked here.
                    if (code >= 200 && code < 300) {
                        deliverSuccess(handler, readAll(connection.getInputStream()));
                    } else {
                        // The error stream can be null; readAll then gives "" and the fallback is
                        // used, e.g. "Erro do servidor (500).".
                        String text = readAll(connection.getErrorStream());
                        deliverError(handler, readableError(text, "Erro do servidor (" + code + ")."));
                    }
                } catch (IOException e) {
                    Utils.log("Request " + url + " failed: " + e.getMessage());
                    // The cause goes only to the log; the callback gets one fixed message for
                    // every network failure.
                    deliverError(handler, "Não foi possível ligar ao servidor.");
                } finally {
                    if (connection != null) {
                        // Runs on success, error and failure alike.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private void deliverSuccess(final ResponseHandler handler, final String body) {
        // Posted to the main looper so callbacks can touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onSuccess(body);
            }
        });
    }

    private void deliverError(final ResponseHandler handler, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onError(error);
            }
        });
    }

    private static String formBody(Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // A null value is sent empty; e.g. {email: "a b", password: null} gives
            // email=a+b&password=.
            String value = entry.getValue() != null ? entry.getValue() : "";
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return body.toString();
    }

    /**
     * The whole stream as UTF-8 text; "" for a missing stream.
     */
    private static String readAll(InputStream in) throws IOException {
        // getErrorStream can answer null, hence the empty result.
        if (in == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        Reader reader = new InputStreamReader(in, "UTF-8");
        char[] buffer = new char[4096];
        int n;
        while ((n = reader.read(buffer)) != -1) {
            text.append(buffer, 0, n);
        }
        reader.close();
        return text.toString();
    }

    private static String readableError(String text, String fallback) {
        // Whitespace-only text counts as empty, e.g. " \n" gives the fallback.
        return (text != null && !text.trim().isEmpty()) ? text.trim() : fallback;
    }
}
