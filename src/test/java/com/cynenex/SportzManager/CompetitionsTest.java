/*
 * Checks the countries screen reached from the side menu, the competitions of a tapped country,
 * and the games of a tapped competition. It also checks that the saved countries stay on screen
 * when the server is down. Lists are read through the GamesTest helpers, which build every adapter
 * row, header rows included. The steps follow each other, so a tap only works once the idleUntil
 * before it has seen the rows loaded.
 */
package com.cynenex.SportzManager;

import static com.cynenex.SportzManager.GamesTest.day;
import static com.cynenex.SportzManager.GamesTest.gameList;
import static com.cynenex.SportzManager.GamesTest.rows;
import static com.cynenex.SportzManager.GamesTest.screen;
import static com.cynenex.SportzManager.GamesTest.tap;
import static com.cynenex.SportzManager.GamesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cynenex.SportzManager.MenuFragmenst.ListOfGamesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

/**
 * Countries, then a country's competitions, then the games of the competition picked.
 */
@RunWith(RobolectricTestRunner.class)
public class CompetitionsTest extends AppTestSupport {

    @Test
    public void aCompetitionPickedFromItsCountryFiltersTheGames() throws Exception {
        MyActivity activity = openMainScreen();
        activity.findViewById(R.id.btn_menu).performClick();
        // Position 1 of the side menu opens the countries screen; the list is filled
        // asynchronously, hence the wait below.
        tap(activity.findViewById(R.id.menu_list), 1);

        ListView countries = screen(activity).getView().findViewById(R.id.lista_paises);
        idleUntil(() -> rows(countries).size() > 0);
        assertEquals(Arrays.asList("Portugal", "Inglaterra", "Espanha"), rows(countries));

        tap(countries, 0);
        assertEquals("Portugal", text(activity.getWindow().getDecorView(), R.id.title_text));
        // The competitions come up in a new fragment whose list reuses the id lista_paises, so it
        // is looked up again rather than reusing countries.
        ListView competitions = screen(activity).getView().findViewById(R.id.lista_paises);
        idleUntil(() -> rows(competitions).size() > 0);
        assertEquals(Arrays.asList("Primeira Liga", "Taça de Portugal"), rows(competitions));

        // Recreated by the system, the country's competitions show again.
        activity.setMenuSelected("Portugal", recreated(screen(activity)), false);
        // The rebuilt fragment loads its list again, so the test waits before comparing it with
        // the rows it had before.
        ListView again = screen(activity).getView().findViewById(R.id.lista_paises);
        idleUntil(() -> rows(again).size() > 0);
        assertEquals(rows(competitions), rows(again));

        // Row 1 is the second competition, Taça de Portugal, which swaps the screen for the games
        // list.
        tap(again, 1);
        assertTrue(screen(activity) instanceof ListOfGamesFragment);
        // The seed's only coming game of the Taça de Portugal, under the pull header.
        idleUntil(() -> rows(gameList(activity, 0)).size() == 4);
        assertEquals(Arrays.asList(day(3), "Taça de Portugal", "20:45|Sporting CP|vs|FC Porto"),
                rows(gameList(activity, 0)).subList(1, 4));
    }

    @Test
    public void withoutTheServerTheSavedCountriesStayShown() throws Exception {
        MyActivity activity = openMainScreen();
        activity.changeMenuActivity(1);
        idleUntil(() -> rows(screen(activity).getView().findViewById(R.id.lista_paises)).size() == 3);
        stopServer();
        // Parsing the saved countries ends before the server's answer, as a slow network makes it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // With the saved countries still on the screen, the menu is opened again. AsyncTasks now
        // run inline, so the failed request can only show its toast.
        activity.changeMenuActivity(1);
        // The error toast only proves the request failed; the assert below checks that the list
        // was not cleared by it.
        idleUntil(() -> app.getString(R.string.countries_error).equals(lastToast()));
        assertEquals(Arrays.asList("Portugal", "Inglaterra", "Espanha"),
                rows(screen(activity).getView().findViewById(R.id.lista_paises)));
    }
}
