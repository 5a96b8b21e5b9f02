/*
 * Drives the main activity's menu and back navigation through Robolectric, using openMainScreen,
 * idleUntil and app inherited from AppTestSupport. The first test opens every menu entry in turn
 * and checks that each shows the fragment at the same index in SCREENS and sets the title bar to
 * the entry's text. The second test opens a country's competitions from the countries list, then
 * presses back. It checks that the same fragment class returns in its countries mode with the menu
 * title restored and the activity still running.
 */
package com.cynenex.SportzManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynenex.SportzManager.MenuFragmenst.BonusFragment;
import com.cynenex.SportzManager.MenuFragmenst.CompeticoesPaisFragment;
import com.cynenex.SportzManager.MenuFragmenst.HelpViewPagerFragment;
import com.cynenex.SportzManager.MenuFragmenst.ListOfGamesFragment;
import com.cynenex.SportzManager.MenuFragmenst.MeusPalpitesHistoricoFragment;
import com.cynenex.SportzManager.MenuFragmenst.MyAccountFragment;
import com.cynenex.SportzManager.MenuFragmenst.RankingFragment;
import com.cynenex.SportzManager.MenuFragmenst.RulesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's menu opens each screen, and back leaves a details screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends AppTestSupport {

    /**
     * Kept in step with R.array.menu_items: entry i must open SCREENS[i], so reordering either
     * list breaks the test, and the length check below catches a list that grew on one side only.
     */
    private static final Class<?>[] SCREENS = {
            ListOfGamesFragment.class, CompeticoesPaisFragment.class, MeusPalpitesHistoricoFragment.class,
            RankingFragment.class, MyAccountFragment.class, BonusFragment.class, RulesFragment.class,
            HelpViewPagerFragment.class};

    @Test
    public void eachMenuEntryOpensItsScreen() throws Exception {
        MyActivity activity = openMainScreen();
        ListView menu = activity.findViewById(R.id.menu_list);
        TextView title = activity.findViewById(R.id.title_text);
        String[] entries = app.getResources().getStringArray(R.array.menu_items);
        assertEquals(SCREENS.length, entries.length);
        // The menu starts hidden, so every pass of the loop must first open it with btn_menu
        // before clicking an entry.
        assertEquals(View.GONE, menu.getVisibility());

        // Entries are visited from last to first, and each pass starts from the screen the
        // previous pick left showing.
        for (int i = entries.length - 1; i >= 0; i--) {
            activity.findViewById(R.id.btn_menu).performClick();
            assertEquals(View.VISIBLE, menu.getVisibility());
            // Confirms that adapter row i holds the resource string, so clicking position i really
            // targets entry i.
            assertEquals(entries[i], menu.getAdapter().getItem(i));
            // No row view is passed, and the position doubles as the item id.
            menu.performItemClick(null, i, i);
            // Idling the main looper runs posted work, so the fragment swap and menu hiding are
            // done before the checks.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(View.GONE, menu.getVisibility());
            // shownScreen returns the fragment placed last into content_frame, since
            // findFragmentById scans the added fragments newest first.
            assertEquals(SCREENS[i], shownScreen(activity).getClass());
            assertEquals(entries[i], title.getText().toString());
        }
    }

    @Test
    public void backLeavesDetailsScreenAndRestoresTitle() throws Exception {
        MyActivity activity = openMainScreen();
        // Index 1 of the menu opens CompeticoesPaisFragment, as in SCREENS.
        activity.changeMenuActivity(1);
        Fragment countries = shownScreen(activity);
        ListView list = countries.getView().findViewById(R.id.lista_paises);
        // The country list fills asynchronously, so the test waits until its adapter has at least
        // one row before clicking row 0.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // A country opens its competitions as a details screen.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(R.id.title_text);
        String menuTitle = app.getResources().getStringArray(R.array.menu_items)[1];
        // The title bar switches to the chosen country's name, and row 0 is expected to be
        // Portugal.
        assertEquals("Portugal", title.getText().toString());
        // The details screen is another CompeticoesPaisFragment, so only getType tells it apart
        // from the countries list.
        assertEquals(CompeticoesPaisFragment.TYPELEAGUES, ((CompeticoesPaisFragment) shownScreen(activity)).getType());

        // With a back stack entry, onBackPressed pops it: the leagues fragment is removed and the
        // fragment it replaced is added again with a new view. Only an empty back stack would
        // finish the activity, which the final assertFalse rules out.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CompeticoesPaisFragment.TYPECOUNTRIES, ((CompeticoesPaisFragment) shownScreen(activity)).getType());
        assertEquals(menuTitle, title.getText().toString());
        assertFalse(activity.isFinishing());
    }

    private static Fragment shownScreen(MyActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
