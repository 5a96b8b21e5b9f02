/*
 * Checks the games screen end to end: coming games grouped by day and competition, the "My bets"
 * tab, pull to refresh, recreation, and opening a game's details. Two more tests feed ListOfGames
 * and GameOld raw JSON and check the grouping and score parsing. The static helpers below are
 * shared with the other screen tests. rows renders every adapter position, so header rows count in
 * every size and index these tests use. call turns a RequestApi callback into a returned string by
 * idling until an answer arrives.
 */
package com.cynenex.SportzManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynenex.SportzManager.Classes.GameOld;
import com.cynenex.SportzManager.Classes.ListOfGames;
import com.cynenex.SportzManager.Classes.Utilizador;
import com.cynenex.SportzManager.Fragments.GameDetailsFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * The games screen and the rules it rests on. The static helpers serve the other screen tests.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest extends AppTestSupport {

    @Test
    public void comingGamesByDayAndCompetitionMyBetsTabAndTapToDetails() throws Exception {
        MyActivity activity = openMainScreen();
        // Page 0 of the two-tab screen is the coming games; the first load is asynchronous.
        ListView games = gameList(activity, 0);
        idleUntil(() -> rows(games).size() > 1);

        // Row 0 is the pull header; the seed's 8 coming games on 3 days, 2 competitions each.
        List<String> rows = rows(games);
        // 18 = 1 pull header + 3 day headers + 6 competition headers (2 per day) + 8 games.
        assertEquals(18, rows.size());
        assertDay(rows, day(1), "Premier League", "17:30|Liverpool|vs|Manchester City",
                "Primeira Liga", "18:00|FC Porto|vs|SC Braga", "20:45|Benfica|vs|Sporting CP");
        assertDay(rows, day(2), "La Liga", "20:00|Barcelona|vs|Atlético Madrid", "21:00|Sevilha|vs|Real Madrid",
                "Primeira Liga", "19:00|Vitória SC|vs|Benfica");
        assertDay(rows, day(3), "Premier League", "16:00|Arsenal|vs|Chelsea",
                "Taça de Portugal", "20:45|Sporting CP|vs|FC Porto");

        // "My bets": only the game the demo account bet on.
        screen(activity).getView().findViewById(R.id.btn_bar_2).performClick();
        // btn_bar_2 switches the pager to the second tab; isShown confirms it is the visible page.
        assertTrue(page(activity, 1).isShown());
        // The pull header's text is a row of its own here, so the bet game sits at index 3.
        assertEquals(Arrays.asList("Pull to refresh", day(3), "Taça de Portugal", "20:45|Sporting CP|vs|FC Porto"),
                rows(gameList(activity, 1)));

        // The tapped row's game opens, not its neighbour (the list has the pull header on top).
        View details = openGame(activity, "18:00|FC Porto|vs|SC Braga");
        assertEquals("Detalhes", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals("FC Porto", ((TextView) details.findViewById(R.id.team1)).getText().toString());
        assertEquals("SC Braga", ((TextView) details.findViewById(R.id.team2)).getText().toString());
    }

    @Test
    public void pullingDownReloadsTheGamesAndStopsTheSpinner() throws Exception {
        MyActivity activity = openMainScreen();
        // The pull wrapper is needed to dispatch the gesture; its inner ListView holds the rows.
        PullToRefreshListView pull = page(activity, 0).findViewById(R.id.pull_refresh_list);
        idleUntil(() -> rows(pull.getRefreshableView()).size() > 1);
        // Meanwhile the same account bets on Benfica - Sporting CP elsewhere.
        call(callback -> RequestApi.getInstance(app).apostaResultado(0, "101", "1", "5", callback));

        // One gesture with fixed 20 ms steps: down at y=10, then moves to 60 and 300, then up, a
        // 290-pixel pull that releases into refresh.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 60, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 300, 0));
        // The header text changes at once on release, before any server answer.
        assertEquals("Refreshing...", rows(pull.getRefreshableView()).get(0));

        // The bet placed through the API after the first load only appears in the bets tab if the
        // refresh fetched the games again.
        idleUntil(() -> rows(gameList(activity, 1)).contains("20:45|Benfica|vs|Sporting CP"));
        // The header's text going back to its idle state means the spinner was stopped after the
        // reload.
        idleUntil(() -> rows(pull.getRefreshableView()).get(0).equals("Pull to refresh"));
    }

    @Test
    public void theGamesScreenAndItsTabsShowTheGamesWhenRecreated() throws Exception {
        MyActivity activity = openMainScreen();
        // Taken before any recreation, so the second step can rebuild the bets tab as a screen on
        // its own.
        Fragment myBets = pageFragment(activity, 1);

        activity.setMenuSelected("Jogos", recreated(screen(activity)), false);
        // The same 18 rows as in the first test, showing the rebuilt screen loaded the full list
        // again.
        idleUntil(() -> rows(gameList(activity, 0)).size() == 18);

        activity.setMenuSelected("Jogos", recreated(myBets), false);
        // Here the bets fragment is the screen itself, so its list is found directly in the
        // screen's view, not through the pager.
        ListView bets = ((PullToRefreshListView) screen(activity).getView().findViewById(R.id.pull_refresh_list))
                .getRefreshableView();
        // Four rows: pull header, day, competition and the one bet game.
        idleUntil(() -> rows(bets).size() == 4);
        assertEquals("20:45|Sporting CP|vs|FC Porto", rows(bets).get(3));
    }

    @Test
    public void gamesFromJsonAreGroupedByDayThenCompetition() throws Exception {
        // Out of date order on purpose, with one unparsable date (#5, a bet) and one later month.
        JSONArray json = new JSONArray()
                .put(game(1, "2020-03-05 20:00:00", "Primeira Liga", false))
                .put(game(2, "2020-03-05 18:00:00", "La Liga", true))
                .put(game(3, "2020-03-06 15:00:00", "Primeira Liga", true))
                .put(game(4, "2020-03-05 21:00:00", "Primeira Liga", false))
                .put(game(5, "not a date", "La Liga", true))
                .put(game(6, "2020-04-01 20:00:00", "La Liga", false));
        // Game #5 shows up in neither expected list, so a game whose date does not parse is left
        // out of both.
        ListOfGames list = new ListOfGames(json);

        // Days in date order: 1 April comes after March.
        assertEquals(Arrays.asList("0 05 March 2020", "1 La Liga", "2 #2", "1 Primeira Liga", "2 #1", "2 #4",
                "0 06 March 2020", "1 Primeira Liga", "2 #3", "0 01 April 2020", "1 La Liga", "2 #6"),
                describe(list.getListToAdapter(0)));
        // getSize counts header rows too: 3 day headers, 4 competition headers and 5 games make
        // 12.
        assertEquals(12, list.getSize());
        assertEquals(Arrays.asList("0 05 March 2020", "1 La Liga", "2 #2", "0 06 March 2020", "1 Primeira Liga",
                "2 #3"), describe(list.getListToAdapter(1)));
        // The bet list, #2 and #3, under their own 2 day and 2 competition headers, also makes 6.
        assertEquals(6, list.getSizeGamesBet());
    }

    @Test
    public void aScoreNotYetSetShowsZero() throws Exception {
        // golos_fora stays JSON null from the game helper.
        JSONObject json = game(7, "2020-03-05 20:00:00", "Primeira Liga", false).put("golos_casa", 2);
        GameOld game = GameOld.gameFromJson(json);
        assertEquals("2", game.getHomeTeam_result());
        assertEquals("0", game.getAwayTeam_result());

        // Reversed: home set to null and away to 1, so zero fills whichever side is missing.
        game = GameOld.gameFromJson(json.put("golos_casa", JSONObject.NULL).put("golos_fora", 1));
        assertEquals("0", game.getHomeTeam_result());
        assertEquals("1", game.getAwayTeam_result());
    }

    /**
     * Every game shares competition id 1 and team ids 11 and 12; only id, names, date, competition
     * and bet flag vary.
     */
    private static JSONObject game(int id, String when, String competition, boolean bet) throws Exception {
        return new JSONObject().put("id", id).put("competicao_id", 1).put("competicao_nome", competition)
                .put("equipa_casa_id", 11).put("equipa_fora_id", 12).put("equipa_casa_nome", "Casa " + id)
                .put("equipa_fora_nome", "Fora " + id).put("golos_casa", JSONObject.NULL)
                .put("golos_fora", JSONObject.NULL).put("apostou", bet).put("data_hora", when);
    }

    /**
     * Encodes each row by type: 0 gives its date, 1 its competition name, anything else "#" and
     * its id, so a whole grouping compares as one list.
     */
    private static List<String> describe(List<GameOld> rows) {
        List<String> out = new ArrayList<>();
        for (GameOld g : rows)
            out.add(g.getType() + " " + (g.getType() == 0 ? g.getDate() : g.getType() == 1 ? g.getCompetition_name() : "#" + g.getId()));
        return out;
    }

    /** The rows from the day's header on are the given competition headers and games. */
    private static void assertDay(List<String> rows, String day, String... expected) {
        // indexOf finds the first match only, so each day must appear once in the list.
        int at = rows.indexOf(day);
        // at > 0 rules out a missing day and the header row; the second term keeps the sublist
        // inside the list, e.g. 18 rows, day at 11, 5 expected: 16 < 19.
        assertTrue(day + " not in " + rows, at > 0 && at + expected.length < rows.size() + 1);
        assertEquals(Arrays.asList(expected), rows.subList(at + 1, at + 1 + expected.length));
    }

    // ------------------------------------------------------------ helpers for the screen tests

    /** A day header as the games list shows it, days from today. */
    static String day(int days) {
        // Uses the default locale for month names; e.g. day(0) is today as "05 March 2020"-style
        // text.
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd MMMM yyyy"));
    }

    /** The rows of a list, each as its visible texts joined with "|" (a ListView's header rows too). */
    static List<String> rows(ListView list) {
        // Builds a new view for each adapter position rather than reading the on-screen children,
        // so rows scrolled out of view are included.
        List<String> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // A list with no adapter yet gives an empty list instead of failing, which lets idleUntil
        // keep polling.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            rows.add(String.join("|", visibleTexts(adapter.getView(i, null, list))));
        return rows;
    }

    /** Taps the row at position as the user does. */
    static void tap(ListView list, int position) {
        // Hands a freshly built row view to performItemClick with the adapter's position and id,
        // so the click listener gets the same arguments a real tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    static Fragment screen(MyActivity activity) {
        // The fragment currently in the activity's content frame.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The fragment of page index of the two-tab screen shown. */
    static Fragment pageFragment(MyActivity activity, int index) {
        ViewPager pager = screen(activity).getView().findViewById(R.id.my_viewPager);
        // Goes through the pager's own adapter, so the index is the tab order.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The view of page index of the two-tab screen shown. */
    static View page(MyActivity activity, int index) {
        return pageFragment(activity, index).getView();
    }

    static ListView gameList(MyActivity activity, int page) {
        // The inner ListView of the pull-to-refresh wrapper on that tab.
        return ((PullToRefreshListView) page(activity, page).findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** Taps the game row on the games screen; answers the details screen's view. */
    static View openGame(MyActivity activity, String row) throws InterruptedException {
        // The row is matched by its joined texts, so the wait also covers a list still loading.
        ListView games = gameList(activity, 0);
        idleUntil(() -> rows(games).contains(row));
        tap(games, rows(games).indexOf(row));
        // The tap must swap the screen for the details fragment before its view is returned.
        assertTrue(screen(activity) instanceof GameDetailsFragment);
        return screen(activity).getView();
    }

    /** The content of the popup window shown last. */
    static View popup() {
        // Robolectric's record of the popup shown most recently; it must still be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    static String text(View parent, int id) {
        // Fails with a ClassCastException if the id is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Makes a request of the server and answers its reply ("error: ..." when refused). */
    static String call(Consumer<RequestApi.RequestCallback> request) throws InterruptedException {
        // A one-slot array because the anonymous callback can only write to an effectively final
        // holder.
        final String[] answer = new String[1];
        request.accept(new RequestApi.RequestCallback() {
            @Override
            public void onSuccess(String response) { answer[0] = response; }

            @Override
            public void onSuccess(Utilizador util) { }

            @Override
            public void onError(String error) { answer[0] = "error: " + error; }
        });
        // Polls the looper until either callback has answered.
        idleUntil(() -> answer[0] != null);
        return answer[0];
    }
}
