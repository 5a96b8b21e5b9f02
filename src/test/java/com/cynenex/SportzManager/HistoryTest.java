/*
 * Checks the history screen: the open and closed tabs of bet games, a closed game's bets and
 * payouts, recreation, the server-down message and the empty open list with its "play now" button.
 * Two tests use the demo account opened by openMainScreen; the third logs in as another seeded
 * user through the login form first. The games helper cuts the two leading date labels off each
 * row so the asserts compare teams, scores and points.
 */
package com.cynenex.SportzManager;

import static com.cynenex.SportzManager.GamesTest.gameList;
import static com.cynenex.SportzManager.GamesTest.page;
import static com.cynenex.SportzManager.GamesTest.pageFragment;
import static com.cynenex.SportzManager.GamesTest.popup;
import static com.cynenex.SportzManager.GamesTest.rows;
import static com.cynenex.SportzManager.GamesTest.screen;
import static com.cynenex.SportzManager.GamesTest.tap;
import static com.cynenex.SportzManager.GamesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cynenex.SportzManager.Fragments.GameOpenedDetailsFragment;
import com.cynenex.SportzManager.MenuFragmenst.ListOfGamesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The open and closed bet games of an account, a closed game's bets, and an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTestSupport {

    @Test
    public void openAndClosedBetGamesWithPointsAndAClosedGamesPayouts() throws Exception {
        MyActivity activity = openMainScreen();
        // Menu entry 2 opens the history; its first tab holds the open bet games.
        activity.changeMenuActivity(2);

        ListView open = page(activity, 0).findViewById(R.id.myList);
        idleUntil(open::isShown);
        // An open game has no points column, and its scores are not yet known, so they show as
        // zero.
        assertEquals(Arrays.asList("Sporting CP|0|0|FC Porto"), games(open));

        // Changing tab puts the closed games page on screen, which the wait below needs.
        screen(activity).getView().findViewById(R.id.btn_bar_2).performClick();
        Fragment closedTab = pageFragment(activity, 1);
        ListView closed = closedTab.getView().findViewById(R.id.myList);
        idleUntil(closed::isShown);
        // Latest first; points = round(ratio x stake) of the bets won.
        assertEquals(Arrays.asList("Benfica|2|1|FC Porto|30", "Real Madrid|1|3|Barcelona|12",
                "Tottenham|0|0|Arsenal|0"), games(closed));

        // Row 0 is the latest closed game, Benfica 2-1 FC Porto.
        tap(closed, 0);
        View details = detailsOfClosedGame(activity);
        // The 30 points are the two winning bets together: 21 from the 10-credit result bet plus 9
        // from the 5-credit goals bet.
        assertEquals("30", text(details, R.id.win_points));
        ListView bets = details.findViewById(R.id.my_listview);
        idleUntil(() -> rows(bets).size() == 4);
        assertEquals(Arrays.asList("Resultado final", "Vitória Benfica|10 créditos|Ganhou",
                "Haverá mais de 2,5 golos?", "Sim, mais de 2,5 golos|5 créditos|Ganhou"), rows(bets));
        tap(bets, 1);
        assertEquals("10 pays 21", text(popup(), R.id.winCredits) + " pays " + text(popup(), R.id.pontos_value));
        // Closed first, so the next popup() reads the new popup rather than this one.
        popup().findViewById(R.id.btn_close).performClick();
        tap(bets, 3);
        // This value is read from creditos_value, where the first popup's was read from
        // pontos_value.
        assertEquals("5 pays 9", text(popup(), R.id.winCredits) + " pays " + text(popup(), R.id.creditos_value));

        // Recreated by the system, the details and the closed tab show the same again.
        activity.setMenuSelected("Detalhes", recreated(screen(activity)), false);
        // The rebuilt details screen has to load its bets again, hence the wait.
        ListView again = detailsOfClosedGame(activity).findViewById(R.id.my_listview);
        idleUntil(() -> rows(again).size() == 4);
        assertEquals(rows(bets), rows(again));
        // The closed tab fragment, rebuilt on its own, becomes the screen, so its list is looked
        // up in the screen's view.
        activity.setMenuSelected("Histórico", recreated(closedTab), false);
        ListView closedAgain = screen(activity).getView().findViewById(R.id.myList);
        idleUntil(closedAgain::isShown);
        assertEquals(games(closed), games(closedAgain));
    }

    @Test
    public void withoutTheServerTheHistoryTellsSo() throws Exception {
        MyActivity activity = openMainScreen();
        // Waiting for the games first makes sure the first load reached the server before it
        // stops.
        idleUntil(() -> rows(gameList(activity, 0)).size() > 1);
        stopServer();
        activity.changeMenuActivity(2);
        idleUntil(() -> "Não foi possível ligar ao servidor.".equals(lastToast()));
        // The open tab falls back to its empty text when the history cannot load.
        assertTrue(page(activity, 0).findViewById(R.id.empty_text).isShown());
    }

    @Test
    public void lostBetsShowAndAnEmptyListOffersToPlay() throws Exception {
        // Ana (seed) bet only on finished games; on Benfica 2-1 FC Porto her draw lost, her
        // "both score" won.
        PerformLoginActivity login = Robolectric.buildActivity(PerformLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_email)).setText("ana@sportzmanager.test");
        ((EditText) login.findViewById(R.id.edit_password)).setText("ana123");
        // Logging in stores the account that MyActivity then uses, so the wait below must pass
        // before MyActivity is built.
        login.findViewById(R.id.btn_entrar).performClick();
        idleUntil(() -> shadowOf(login).getNextStartedActivity() != null);
        // Robolectric does not launch the started activity, so the main screen is built by hand.
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        activity.changeMenuActivity(2);

        // The closed page's list is read without switching tabs; it loads with the history.
        ListView closed = page(activity, 1).findViewById(R.id.myList);
        idleUntil(() -> games(closed).size() == 3);
        // With only finished games bet on, the open tab shows its empty text.
        assertTrue(page(activity, 0).findViewById(R.id.empty_text).isShown());
        screen(activity).getView().findViewById(R.id.btn_bar_2).performClick();
        // Row 0 is Benfica 2-1 FC Porto, where Ana's draw lost and her "both score" bet won.
        tap(closed, 0);
        ListView bets = detailsOfClosedGame(activity).findViewById(R.id.my_listview);
        idleUntil(() -> rows(bets).size() == 4);
        assertEquals(Arrays.asList("Resultado final", "Empate|20 créditos|Perdeu",
                "Ambas as equipas marcam?", "Sim, ambas marcam|20 créditos|Ganhou"), rows(bets));

        // Back leaves the details and returns to the history's pages, whose open tab is still
        // empty.
        activity.onBackPressed();
        View empty = page(activity, 0);
        assertTrue(empty.findViewById(R.id.empty_text).isShown());
        // The empty tab's button leads to the games screen.
        empty.findViewById(R.id.btn_play_now).performClick();
        assertTrue(screen(activity) instanceof ListOfGamesFragment);
    }

    private static View detailsOfClosedGame(MyActivity activity) {
        assertTrue(screen(activity) instanceof GameOpenedDetailsFragment);
        View details = screen(activity).getView();
        // partida_fechada is only checked as shown; it marks the details as those of a closed
        // game.
        assertTrue(details.findViewById(R.id.partida_fechada).isShown());
        return details;
    }

    /** The history rows without their date labels: teams, scores and, when closed, points. */
    private static List<String> games(ListView list) {
        List<String> games = new ArrayList<>();
        for (String row : rows(list))
            games.add(row.substring(row.indexOf('|', row.indexOf('|') + 1) + 1));
        return games;
    }
}
