/*
 * Checks the ranking screen against the server's own answer rather than fixed numbers.
 * serverRanking fetches a ranking through RequestApi for a filter, expectedRows formats it the way
 * the list draws rows, and awaitEquals idles until the shown list matches. The first test covers
 * the ranking shown on opening. The second opens the months/years pager through the search button,
 * picks last month and then this year, and checks the filter saved in SharedPreferences, the title
 * and the list. It then checks that reopening from the menu and recreating the fragment keep the
 * picked year.
 */
package com.cynenex.SportzManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.cynenex.SportzManager.Fragments.MainScoreListDateFragment;
import com.cynenex.SportzManager.MenuFragmenst.RankingFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RankingTest extends MenuScreenTestSupport {

    @Test
    public void rankingShowsTopUsersAndOwnRank() throws Exception {
        MyActivity activity = openMainScreen();
        // Fetched with the filter "ano", the one the screen is expected to load on opening, so the
        // expectations follow whatever the server holds.
        JSONObject year = serverRanking("ano");
        List<String> expected = expectedRows(year);

        // Menu index 3 opens RankingFragment.
        activity.changeMenuActivity(3);

        ListView list = activity.findViewById(R.id.list_top);
        awaitEquals(expected, () -> rows(list));
        assertTrue(expected.get(0).startsWith("1º Bruno Costa "));
        assertEquals(year.getJSONObject("utilizador").getString("ranking") + "º",
                text(activity, R.id.user_ranking));
        assertEquals("" + year.getJSONObject("utilizador").getInt("pontos"), text(activity, R.id.user_prizes));
        assertEquals("Demo Jogador", text(activity, R.id.username));
        assertEquals("Ranking", text(activity, R.id.title_text));
    }

    /** The filter and title are built from the picked month (sent one-based) or year. */
    @Test
    public void pickingMonthOrYearShowsThatPeriodsRanking() throws Exception {
        MyActivity activity = openMainScreen();
        // minusMonths(1) in January gives December of the previous year, so both month and year
        // are read from lastMonth. getMonthValue is one-based, so subtracting 1 indexes
        // R.array.months: a month value of 1 uses index 0 and sends "mes/1/<year>".
        LocalDate lastMonth = LocalDate.now().minusMonths(1);
        String monthTitle = app.getResources().getStringArray(R.array.months)[lastMonth.getMonthValue() - 1]
                + " " + lastMonth.getYear();
        activity.changeMenuActivity(3);

        ViewPager pager = openDatesScreen(activity);
        ListView months = (ListView) visiblePage(pager).getChildAt(0);
        // The months page is expected to hold six rows, with last month at row 1.
        awaitEquals(6, () -> rows(months).size());
        assertEquals(monthTitle, rows(months).get(1));
        // Clicks with a real row view from the adapter, using position and id 1.
        months.performItemClick(months.getAdapter().getView(1, null, months), 1, 1);

        // The click saves the filter with the month one-based, and the title under its own key,
        // which the title bar then shows.
        assertEquals("mes/" + lastMonth.getMonthValue() + "/" + lastMonth.getYear(),
                SharedPreferencesFunctions.getDataGeneric("TOKENRANKINGFILTER", app));
        assertEquals(monthTitle, SharedPreferencesFunctions.getDataGeneric("TOKENRANKINGFILTERTITLE", app));
        assertEquals(monthTitle, text(activity, R.id.title_text));
        ListView list = activity.findViewById(R.id.list_top);
        // For last month the expected rows are fixed values, not a server fetch.
        awaitEquals(Arrays.asList("1º Bruno Costa 52", "2º Carla Mendes 50", "3º Ana Silva 33",
                "4º Diogo Santos 30", "5º Demo Jogador 12"), () -> rows(list));
        assertEquals("5º", text(activity, R.id.user_ranking));
        assertEquals("12", text(activity, R.id.user_prizes));

        pager = openDatesScreen(activity);
        // btn_bar_2 switches the pager to the years page, so the visible page is read only after
        // the click.
        activity.findViewById(R.id.btn_bar_2).performClick();
        ListView years = (ListView) visiblePage(pager).getChildAt(0);
        String thisYear = "" + LocalDate.now().getYear();
        // While the years list is still empty an empty string is compared, so get(0) never throws
        // during the wait.
        awaitEquals(thisYear, () -> rows(years).isEmpty() ? "" : rows(years).get(0));
        years.performItemClick(years.getAdapter().getView(0, null, years), 0, 0);

        assertEquals("ano/" + thisYear, SharedPreferencesFunctions.getDataGeneric("TOKENRANKINGFILTER", app));
        assertEquals(thisYear, text(activity, R.id.title_text));
        // Picking a year returns the content frame to RankingFragment instead of the dates screen.
        assertTrue(currentScreen(activity) instanceof RankingFragment);
        JSONObject picked = serverRanking("ano/" + thisYear);
        String ownRank = picked.getJSONObject("utilizador").getString("ranking") + "º";
        awaitEquals(expectedRows(picked), () -> rows(activity.findViewById(R.id.list_top)));

        // Opened again from the menu for the same period, the saved list and own rank show again.
        activity.changeMenuActivity(3);
        assertEquals(thisYear, text(activity, R.id.title_text));
        awaitEquals(expectedRows(picked), () -> rows(activity.findViewById(R.id.list_top)));
        assertEquals(ownRank, text(activity, R.id.user_ranking));

        // Recreated by the system, it keeps the period.
        activity.setMenuSelected(thisYear, recreated(currentScreen(activity)), false);
        awaitEquals(expectedRows(picked), () -> rows(activity.findViewById(R.id.list_top)));
    }

    /** The rows the ranking list shows for a server answer: "rankº name points". */
    private static List<String> expectedRows(JSONObject ranking) throws Exception {
        // The rank is the row position plus one, not a server field: index 0 becomes "1º <name>
        // <points>".
        List<String> expected = new ArrayList<>();
        JSONArray top = ranking.getJSONArray("ranking");
        for (int i = 0; i < top.length(); i++)
            expected.add((i + 1) + "º " + top.getJSONObject(i).getString("utilizador_nome") + " "
                    + top.getJSONObject(i).getInt("pontos"));
        return expected;
    }

    /** Taps the ranking's search button; answers the months / years pager shown. */
    private static ViewPager openDatesScreen(MyActivity activity) {
        // The search button replaces the content with MainScoreListDateFragment, whose
        // my_viewPager holds the months and years pages.
        activity.findViewById(R.id.search_btn).performClick();
        Fragment screen = currentScreen(activity);
        assertTrue(screen instanceof MainScoreListDateFragment);
        return screen.getView().findViewById(R.id.my_viewPager);
    }

    private static Fragment currentScreen(MyActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(MyActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The server's ranking for the filter, as the demo account sees it. */
    private JSONObject serverRanking(String filter) throws Exception {
        final JSONObject answer = new JSONObject();
        // Calls the same request the screen makes, so both see the demo account's ranking for this
        // filter.
        RequestApi.getInstance(app).getDateRanking(filter, new RequestApi.RequestRankCallback() {
            @Override
            public void onSuccess(String rUser, String response) {
                try {
                    // "utilizador" is put before "ranking" in the chain, so once "ranking" exists
                    // both keys are there.
                    answer.put("utilizador", new JSONObject(rUser)).put("ranking", new JSONArray(response));
                } catch (Exception e) {
                    // Wrapped because onSuccess declares no checked exceptions.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onError(String error) {
                // A server error fails the test with the server's message.
                throw new AssertionError(error);
            }
        });
        // Idles until the callback has filled the answer.
        idleUntil(() -> answer.has("ranking"));
        return answer;
    }
}
