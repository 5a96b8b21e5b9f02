/*
 * Stand-in for the game's backend server, which cannot be had: a small HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver, org.json) serving the API the app calls (RequestApi),
 * seeded from seed.json beside it and serving the seed's pictures. State lives in memory and is
 * loaded fresh from the seed at every start.
 *
 * Points rule: a bet on a finished game wins when its answer is the game's result (tipo 0) or the
 * question's correct answer (tipo 1); it then gives round(ratio x stake) points, and the same
 * number of credits (seed balances already hold them). A lost or open bet gives 0. The stake
 * leaves the caller's credits when the bet is placed. A bet counts in the ranking of its game's
 * month and year.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

public class GameServer {

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final String base;
    private final JSONObject seed;
    private final List<JSONObject> users = new ArrayList<>();
    private final List<JSONObject> games = new ArrayList<>();
    private final List<JSONObject> bets = new ArrayList<>();
    private final List<JSONObject> purchases = new ArrayList<>();
    /** Question of a game by its id; each holds its game's id under "jogo_id". */
    private final Map<Integer, JSONObject> questions = new HashMap<>();
    private final Map<Integer, String> competitionNames = new HashMap<>();
    private int nextId = 5000;

    /** An answer refused with an HTTP code and a plain-text message. */
    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private GameServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        seed = new JSONObject(new String(resource("/server/seed.json"), StandardCharsets.UTF_8));
        load();
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the seed data. */
    public static GameServer start(int port) throws IOException {
        try {
            return new GameServer(port);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("SportzManager server stand-in at " + server.base);
    }

    // ---------------------------------------------------------------- seed

    private void load() throws Exception {
        JSONArray list = seed.getJSONArray("utilizadores");
        for (int i = 0; i < list.length(); i++) users.add(list.getJSONObject(i));
        JSONArray countries = seed.getJSONArray("paises");
        for (int i = 0; i < countries.length(); i++) {
            JSONArray comps = countries.getJSONObject(i).getJSONArray("competicoes");
            for (int j = 0; j < comps.length(); j++) {
                competitionNames.put(comps.getJSONObject(j).getInt("id"), comps.getJSONObject(j).getString("nome"));
            }
        }
        list = seed.getJSONArray("jogos");
        for (int i = 0; i < list.length(); i++) {
            JSONObject g = list.getJSONObject(i);
            g.put("data_hora", when(g).format(FORMAT));
            if (g.has("golos")) {
                int home = g.getJSONArray("golos").getInt(0), away = g.getJSONArray("golos").getInt(1);
                g.put("resultado", home > away ? "1" : home < away ? "2" : "X");
            }
            JSONArray qs = g.getJSONArray("perguntas");
            for (int j = 0; j < qs.length(); j++) {
                qs.getJSONObject(j).put("jogo_id", g.getInt("id"));
                questions.put(qs.getJSONObject(j).getInt("id"), qs.getJSONObject(j));
            }
            games.add(g);
        }
        list = seed.getJSONArray("apostas");
        for (int i = 0; i < list.length(); i++) {
            JSONObject b = list.getJSONObject(i);
            b.put("aposta_id", nextId++);
            b.put("jogo_id", b.getInt("tipo") == 0 ? b.getInt("id") : questions.get(b.getInt("id")).getInt("jogo_id"));
            b.put("data_resposta", date(game(b.getInt("jogo_id"))).minusDays(1).format(FORMAT));
            bets.add(b);
        }
        list = seed.getJSONArray("compras");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            c.put("id", nextId++);
            c.put("data_hora", when(c).format(FORMAT));
            purchases.add(c);
        }
    }

    /** A seed date: today plus "meses" months and "dias" days, on day "dia" if given, at "hora". */
    private static LocalDateTime when(JSONObject o) throws Exception {
        LocalDate d = LocalDate.now().plusMonths(o.optInt("meses")).plusDays(o.optInt("dias"));
        if (o.has("dia")) d = d.withDayOfMonth(o.getInt("dia"));
        return d.atTime(LocalTime.parse(o.getString("hora")));
    }

    private static LocalDateTime date(JSONObject game) throws Exception {
        return LocalDateTime.parse(game.getString("data_hora"), FORMAT);
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = GameServer.class.getResourceAsStream(name)) {
            if (in == null) throw new Refusal(404, "Recurso não encontrado.");
            return in.readAllBytes();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Object answer;
            synchronized (this) {
                answer = route(ex);
            }
            if (answer instanceof byte[]) {
                type = "image/png";
                body = (byte[]) answer;
            } else {
                if (answer instanceof String) type = "text/plain; charset=utf-8";
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal r) {
            code = r.code;
            type = "text/plain; charset=utf-8";
            body = r.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 500;
            type = "text/plain; charset=utf-8";
            body = ("Erro interno do servidor: " + e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(HttpExchange ex) throws Exception {
        String[] p = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        boolean post = ex.getRequestMethod().equalsIgnoreCase("POST");
        Map<String, String> form = post ? form(ex) : new HashMap<>();
        String path = String.join("/", p);
        if (post) {
            switch (path) {
                case "login": return login(form);
                case "login/facebook": return loginFacebook(form);
                case "registo": return register(form);
                case "perfil": return updateNickname(caller(ex), form);
                case "compras": return purchase(caller(ex), form);
                case "apostas": return bet(caller(ex), form);
            }
        } else {
            switch (p[0]) {
                case "pictures":
                    if (p.length == 2) return resource("/server/pictures/" + p[1]);
                    break;
                case "jogos":
                    if (p.length == 1) return gameList(caller(ex), 0);
                    if (p.length == 2) return gameOrCompetition(caller(ex), number(p[1]));
                    break;
                case "historico": return history(caller(ex));
                case "ranking":
                    if (path.equals("ranking/datas")) return rankingDates();
                    if (p.length > 1) return ranking(caller(ex), p);
                    break;
                case "perfil": return profile(caller(ex));
                case "premios": return prizes();
                case "bonus": return bonus();
                case "paises": return countries();
                case "regras": return rules();
            }
        }
        throw new Refusal(404, "Pedido desconhecido: " + ex.getRequestMethod() + " /" + path);
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8").trim());
        }
        return form;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Refusal(400, "Identificador inválido: " + text);
        }
    }

    /** A picture name from the seed as an absolute URL; URLs and empty values stay as they are. */
    private String picture(String name) {
        return name.isEmpty() || name.contains("://") ? name : base + "pictures/" + name + ".png";
    }

    // ---------------------------------------------------------------- users

    private JSONObject caller(HttpExchange ex) throws Exception {
        String authid = ex.getRequestHeaders().getFirst("authid");
        for (JSONObject u : users) {
            if (u.getString("authid").equals(authid)) return u;
        }
        throw new Refusal(401, "Sessão inválida. Inicie sessão novamente.");
    }

    private JSONObject userByEmail(String email) throws Exception {
        for (JSONObject u : users) {
            if (u.getString("email").equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    private JSONObject user(int id) throws Exception {
        for (JSONObject u : users) {
            if (u.getInt("id") == id) return u;
        }
        return null;
    }

    private JSONObject userJson(JSONObject u) throws Exception {
        int points = 0;
        for (JSONObject b : bets) {
            if (b.getInt("utilizador_id") == u.getInt("id")) points += points(b);
        }
        return new JSONObject().put("id", u.getInt("id")).put("nome", u.getString("nome"))
                .put("nickname", u.getString("nickname")).put("email", u.getString("email"))
                .put("password", "").put("picture", picture(u.getString("picture")))
                .put("pontos", points).put("creditos", u.getInt("creditos"))
                .put("data_nascimento", u.getString("data_nascimento")).put("authid", u.getString("authid"))
                .put("pais", u.getString("pais"));
    }

    private JSONObject newUser(String name, String nickname, String email, String password, String picture,
                               String birth, String country) throws Exception {
        JSONObject u = new JSONObject().put("id", nextId++).put("nome", name).put("nickname", nickname)
                .put("email", email).put("password", password).put("picture", picture)
                .put("creditos", seed.getInt("creditos_iniciais")).put("data_nascimento", birth)
                .put("authid", UUID.randomUUID().toString()).put("pais", country);
        users.add(u);
        return u;
    }

    private static String required(Map<String, String> form, String... keys) {
        for (String key : keys) {
            if (form.getOrDefault(key, "").isEmpty()) throw new Refusal(400, "Preencha todos os campos (falta " + key + ").");
        }
        return form.get(keys[0]);
    }

    private JSONObject login(Map<String, String> form) throws Exception {
        JSONObject u = userByEmail(form.getOrDefault("email", ""));
        if (u == null || u.getString("password").isEmpty() || !u.getString("password").equals(form.get("password"))) {
            throw new Refusal(401, "Email ou palavra-passe incorretos.");
        }
        return userJson(u);
    }

    /** Finds the account by email, or creates it from the Facebook profile. */
    private JSONObject loginFacebook(Map<String, String> form) throws Exception {
        required(form, "email");
        JSONObject u = userByEmail(form.get("email"));
        if (u == null) {
            String name = form.getOrDefault("nome", "");
            u = newUser(name, name, form.get("email"), "", form.getOrDefault("picture", ""),
                    form.getOrDefault("data_nascimento", ""), form.getOrDefault("pais", ""));
        }
        return userJson(u);
    }

    private JSONObject register(Map<String, String> form) throws Exception {
        required(form, "data_nascimento", "email", "nickname", "password", "pais");
        if (userByEmail(form.get("email")) != null) throw new Refusal(409, "Já existe uma conta com este email.");
        return userJson(newUser(form.get("nickname"), form.get("nickname"), form.get("email"), form.get("password"),
                "utilizador", form.get("data_nascimento"), form.get("pais")));
    }

    private JSONObject updateNickname(JSONObject u, Map<String, String> form) throws Exception {
        u.put("nickname", required(form, "nickname"));
        return userJson(u);
    }

    /** Records a purchase and adds its credits. */
    private JSONObject purchase(JSONObject u, Map<String, String> form) throws Exception {
        required(form, "sku", "creditos");
        int credits = stake(form.get("creditos"));
        purchases.add(new JSONObject().put("id", nextId++).put("utilizador_id", u.getInt("id"))
                .put("data_hora", LocalDateTime.now().format(FORMAT)).put("creditos", credits).put("oferta", "0")
                .put("sku", form.get("sku")).put("token", form.getOrDefault("token", "")));
        u.put("creditos", u.getInt("creditos") + credits);
        return userJson(u);
    }

    private static int stake(String text) {
        if (!text.matches("\\d{1,9}") || Integer.parseInt(text) <= 0) {
            throw new Refusal(400, "O valor tem de ser um número inteiro positivo.");
        }
        return Integer.parseInt(text);
    }

    // ---------------------------------------------------------------- games and bets

    private JSONObject game(int id) throws Exception {
        for (JSONObject g : games) {
            if (g.getInt("id") == id) return g;
        }
        return null;
    }

    private static boolean finished(JSONObject game) {
        return game.has("golos");
    }

    private List<JSONObject> betsOn(JSONObject u, JSONObject game) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : bets) {
            if (b.getInt("utilizador_id") == u.getInt("id") && b.getInt("jogo_id") == game.getInt("id")) list.add(b);
        }
        return list;
    }

    /** What a bet pays when it wins: round(ratio x stake), as the app shows it. */
    private int payout(JSONObject b) throws Exception {
        JSONArray ratios = b.getInt("tipo") == 0 ? game(b.getInt("jogo_id")).getJSONArray("ratios")
                : questions.get(b.getInt("id")).getJSONArray("ratios");
        int index = b.getInt("tipo") == 0 ? "1X2".indexOf(b.getString("resposta")) : b.getString("resposta").equals("1") ? 0 : 1;
        return Math.round(Float.parseFloat(ratios.getString(index)) * b.getInt("creditos"));
    }

    private boolean won(JSONObject b) throws Exception {
        JSONObject game = game(b.getInt("jogo_id"));
        if (!finished(game)) return false;
        String right = b.getInt("tipo") == 0 ? game.getString("resultado") : questions.get(b.getInt("id")).getString("correcta");
        return right.equals(b.getString("resposta"));
    }

    private int points(JSONObject b) throws Exception {
        return won(b) ? payout(b) : 0;
    }

    private JSONObject gameJson(JSONObject u, JSONObject g) throws Exception {
        boolean over = finished(g);
        JSONObject o = new JSONObject().put("id", g.getInt("id")).put("competicao_id", g.getInt("competicao_id"))
                .put("competicao_nome", competitionNames.get(g.getInt("competicao_id")))
                .put("equipa_casa_id", g.getJSONArray("casa").getInt(0)).put("equipa_fora_id", g.getJSONArray("fora").getInt(0))
                .put("equipa_casa_nome", g.getJSONArray("casa").getString(1))
                .put("equipa_fora_nome", g.getJSONArray("fora").getString(1))
                .put("golos_casa", over ? g.getJSONArray("golos").get(0) : JSONObject.NULL)
                .put("golos_fora", over ? g.getJSONArray("golos").get(1) : JSONObject.NULL)
                .put("apostou", !betsOn(u, g).isEmpty()).put("data_hora", g.getString("data_hora"));
        if (over) {
            int points = 0;
            for (JSONObject b : betsOn(u, g)) points += points(b);
            o.put("resultado", g.getString("resultado")).put("pontos_obtidos_jogo", points);
        }
        return o;
    }

    /** The games not finished, by date; competition 0 = all. */
    private JSONArray gameList(JSONObject u, int competition) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : games) {
            if (!finished(g) && (competition == 0 || g.getInt("competicao_id") == competition)) list.add(g);
        }
        list.sort((a, b) -> a.optString("data_hora").compareTo(b.optString("data_hora")));
        JSONArray out = new JSONArray();
        for (JSONObject g : list) out.put(gameJson(u, g));
        return out;
    }

    /**
     * jogos/<n>: the app asks for both "jogos/<id>" (a game's details) and "jogos/<competicao_id>" (a
     * competition's games); the seed keeps game ids (101+) apart from competition ids (1-4).
     */
    private Object gameOrCompetition(JSONObject u, int n) throws Exception {
        if (game(n) != null) return gameDetails(u, game(n));
        if (competitionNames.containsKey(n)) return gameList(u, n);
        throw new Refusal(404, "Jogo não encontrado.");
    }

    private JSONObject gameDetails(JSONObject u, JSONObject g) throws Exception {
        JSONArray ratios = g.getJSONArray("ratios"), questionsOut = new JSONArray();
        JSONArray qs = g.getJSONArray("perguntas"), templates = seed.getJSONArray("perguntas");
        for (int i = 0; i < qs.length(); i++) {
            JSONObject q = qs.getJSONObject(i), t = null;
            for (int j = 0; j < templates.length(); j++) {
                if (templates.getJSONObject(j).getInt("id") == q.getInt("pergunta")) t = templates.getJSONObject(j);
            }
            questionsOut.put(new JSONObject().put("id", q.getInt("id")).put("pergunta_id", q.getInt("pergunta"))
                    .put("resposta_correcta", q.optString("correcta", "")).put("position", i + 1)
                    .put("titulo", t.getString("titulo")).put("afirmativa", t.getString("afirmativa"))
                    .put("negativa", t.getString("negativa"))
                    .put("ratio_pergunta_affirm", q.getJSONArray("ratios").getString(0))
                    .put("ratio_pergunta_neg", q.getJSONArray("ratios").getString(1)));
        }
        JSONArray answers = new JSONArray(), results = new JSONArray();
        for (JSONObject b : betsOn(u, g)) {
            JSONObject a = new JSONObject().put("id", b.getInt("aposta_id"));
            if (b.getInt("tipo") == 0) {
                a.put("resultado", b.getString("resposta"));
                results.put(a);
            } else {
                a.put("perguntas_jogo_id", b.getInt("id")).put("resposta", b.getString("resposta"))
                        .put("data_resposta", b.getString("data_resposta"));
                answers.put(a);
            }
            a.put("acuracidade", finished(g) ? (won(b) ? "1" : "0") : "").put("pontos_recebidos", points(b))
                    .put("pontos_retirados", 0).put("creditos_recebidos", points(b))
                    .put("creditos_apostados", b.getInt("creditos"));
        }
        return new JSONObject()
                .put("perguntas", new JSONObject().put("jogo", questionsOut).put("resultado", new JSONObject()
                        .put("ratio_vitoria_casa", ratios.getString(0)).put("ratio_empate", ratios.getString(1))
                        .put("ratio_vitoria_fora", ratios.getString(2))))
                .put("respostas", new JSONObject().put("perguntas", answers).put("resultado", results));
    }

    /** tipo 0: final result of game id (1, X, 2); tipo 1: question id (1, 2). */
    private JSONObject bet(JSONObject u, Map<String, String> form) throws Exception {
        required(form, "tipo", "id", "resposta", "creditos");
        String type = form.get("tipo"), answer = form.get("resposta").toUpperCase();
        int id = number(form.get("id"));
        JSONObject game;
        if (type.equals("0")) {
            game = game(id);
            if (game == null) throw new Refusal(404, "Jogo não encontrado.");
            if (!answer.matches("[1X2]")) throw new Refusal(400, "Resposta inválida: use 1, X ou 2.");
        } else if (type.equals("1")) {
            if (!questions.containsKey(id)) throw new Refusal(404, "Pergunta não encontrada.");
            game = game(questions.get(id).getInt("jogo_id"));
            if (!answer.matches("[12]")) throw new Refusal(400, "Resposta inválida: use 1 ou 2.");
        } else {
            throw new Refusal(400, "Tipo de aposta inválido.");
        }
        if (finished(game) || !date(game).isAfter(LocalDateTime.now())) {
            throw new Refusal(403, "As apostas para este jogo já fecharam.");
        }
        int credits = stake(form.get("creditos"));
        if (credits > u.getInt("creditos")) throw new Refusal(403, "Créditos insuficientes para esta aposta.");
        bets.add(new JSONObject().put("aposta_id", nextId++).put("utilizador_id", u.getInt("id")).put("tipo", number(type))
                .put("id", id).put("jogo_id", game.getInt("id")).put("resposta", answer).put("creditos", credits)
                .put("data_resposta", LocalDateTime.now().format(FORMAT)));
        u.put("creditos", u.getInt("creditos") - credits);
        return userJson(u);
    }

    /** The caller's bet games: open ones by date, finished ones latest first. */
    private JSONObject history(JSONObject u) throws Exception {
        JSONArray open = new JSONArray(), closed = new JSONArray();
        List<JSONObject> list = new ArrayList<>(games);
        list.sort((a, b) -> a.optString("data_hora").compareTo(b.optString("data_hora")));
        for (JSONObject g : list) {
            if (!betsOn(u, g).isEmpty() && !finished(g)) open.put(gameJson(u, g));
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!betsOn(u, list.get(i)).isEmpty() && finished(list.get(i))) closed.put(gameJson(u, list.get(i)));
        }
        return new JSONObject().put("jogos_activos", open).put("jogos_fechados", closed);
    }

    // ---------------------------------------------------------------- ranking and profile

    /**
     * Users with a bet on a finished game of the period (month 1-12, or 0 for the whole year),
     * sorted by the points won there; each entry's "ranking" is its 1-based position.
     */
    private List<JSONObject> rankingOf(int year, int month) throws Exception {
        Map<Integer, Integer> points = new HashMap<>();
        for (JSONObject b : bets) {
            LocalDateTime d = date(game(b.getInt("jogo_id")));
            if (finished(game(b.getInt("jogo_id"))) && d.getYear() == year && (month == 0 || d.getMonthValue() == month)) {
                points.merge(b.getInt("utilizador_id"), points(b), Integer::sum);
            }
        }
        List<Integer> ids = new ArrayList<>(points.keySet());
        ids.sort((a, b) -> points.get(a).equals(points.get(b)) ? a - b : points.get(b) - points.get(a));
        List<JSONObject> list = new ArrayList<>();
        for (int id : ids) list.add(rankingEntry(user(id), points.get(id), year, list.size() + 1));
        return list;
    }

    private JSONObject rankingEntry(JSONObject u, int points, int year, Object position) throws Exception {
        return new JSONObject().put("id", u.getInt("id")).put("utilizador_id", u.getInt("id")).put("pontos", points)
                .put("ano", year).put("utilizador_nome", u.getString("nome"))
                .put("utilizador_nickname", u.getString("nickname"))
                .put("utilizador_picture", picture(u.getString("picture"))).put("ranking", position);
    }

    /** Filters: ano (this year), ano/<y>, mes/<m>/<y> with m from 1. */
    private JSONObject ranking(JSONObject u, String[] p) throws Exception {
        int year, month = 0;
        if (p[1].equals("ano") && p.length == 2) {
            year = LocalDate.now().getYear();
        } else if (p[1].equals("ano") && p.length == 3) {
            year = number(p[2]);
        } else if (p[1].equals("mes") && p.length == 4) {
            month = number(p[2]);
            year = number(p[3]);
        } else {
            throw new Refusal(400, "Filtro de ranking inválido.");
        }
        List<JSONObject> list = rankingOf(year, month);
        JSONObject mine = rankingEntry(u, 0, year, "--");
        JSONArray out = new JSONArray();
        for (JSONObject entry : list) {
            out.put(entry);
            if (entry.getInt("utilizador_id") == u.getInt("id")) mine = entry;
        }
        return new JSONObject().put("utilizador", mine).put("ranking", out);
    }

    /** The last six months (num_mes from 1), and the years from now back to the oldest finished game. */
    private JSONObject rankingDates() throws Exception {
        JSONArray months = new JSONArray(), years = new JSONArray();
        LocalDate now = LocalDate.now();
        for (int i = 0; i < 6; i++) {
            LocalDate d = now.minusMonths(i);
            months.put(new JSONObject().put("num_mes", d.getMonthValue()).put("ano", d.getYear()));
        }
        int oldest = now.getYear();
        for (JSONObject g : games) {
            if (finished(g)) oldest = Math.min(oldest, date(g).getYear());
        }
        for (int y = now.getYear(); y >= oldest; y--) years.put(new JSONObject().put("ano", y));
        return new JSONObject().put("ultimos_meses", months).put("ultimos_anos", years);
    }

    /**
     * pontos_recebidos: points won; total_pontos_possiveis: what the finished bets would have paid
     * had they all won; creditos_recebidos: credits won; creditos_apostados: all stakes.
     */
    private JSONObject profile(JSONObject u) throws Exception {
        int won = 0, possible = 0, staked = 0;
        TreeSet<String> months = new TreeSet<>();
        for (JSONObject b : bets) {
            if (b.getInt("utilizador_id") != u.getInt("id")) continue;
            JSONObject g = game(b.getInt("jogo_id"));
            staked += b.getInt("creditos");
            if (finished(g)) {
                won += points(b);
                possible += payout(b);
                months.add(g.getString("data_hora").substring(0, 7));
            }
        }
        JSONArray bought = new JSONArray();
        for (int i = purchases.size() - 1; i >= 0; i--) {
            JSONObject c = purchases.get(i);
            if (c.getInt("utilizador_id") != u.getInt("id")) continue;
            bought.put(new JSONObject().put("id", c.getInt("id")).put("data_hora", c.getString("data_hora"))
                    .put("creditos", c.getInt("creditos")).put("oferta", c.getString("oferta")));
        }
        JSONArray ranks = new JSONArray();
        for (String month : months.descendingSet()) {
            int year = Integer.parseInt(month.substring(0, 4)), num = Integer.parseInt(month.substring(5));
            for (JSONObject entry : rankingOf(year, num)) {
                if (entry.getInt("utilizador_id") == u.getInt("id")) {
                    ranks.put(new JSONObject().put("rank", entry.getInt("ranking")).put("pontos", entry.getInt("pontos"))
                            .put("num_mes", num).put("ano", year));
                }
            }
        }
        return new JSONObject().put("pontos_recebidos", won).put("total_pontos_possiveis", possible)
                .put("creditos_recebidos", won).put("creditos_apostados", staked)
                .put("historico_compras", bought).put("historico_ranking", ranks);
    }

    // ---------------------------------------------------------------- seed pages

    private JSONObject prizes() throws Exception {
        JSONObject out = new JSONObject(seed.getJSONObject("premios").toString());
        for (String period : new String[]{"premio_mensal", "premios_anual"}) {
            for (int i = 1; i <= 3; i++) {
                JSONObject o = out.getJSONObject(period);
                o.put("imagem_" + i, picture(o.getString("imagem_" + i)));
            }
        }
        return out;
    }

    private JSONObject bonus() throws Exception {
        JSONObject b = seed.getJSONObject("bonus");
        return new JSONObject().put("url_imagem", picture(b.getString("url_imagem"))).put("link", b.getString("link"));
    }

    private JSONArray countries() throws Exception {
        JSONArray out = new JSONArray(seed.getJSONArray("paises").toString());
        for (int i = 0; i < out.length(); i++) {
            JSONObject c = out.getJSONObject(i);
            c.put("logo", picture(c.getString("logo")));
            for (int j = 0; j < c.getJSONArray("competicoes").length(); j++) {
                JSONObject comp = c.getJSONArray("competicoes").getJSONObject(j);
                comp.put("logo", picture(comp.getString("logo")));
            }
        }
        return out;
    }

    private String rules() throws Exception {
        JSONArray lines = seed.getJSONArray("regras");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.length(); i++) text.append(lines.getString(i)).append('\n');
        return text.toString();
    }
}
