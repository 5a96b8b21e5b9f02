/*
 * Robolectric tests of placing bets on seed game 108 through its stake popup, against the
 * in-process server with the demo login. The GamesTest helpers flatten each option row into texts
 * joined by '|': a question header, or an answer with an optional stake or "Apostado" mark and its
 * odds. The tests check that a stake shows in the row, in the stored user's credits and in a fresh
 * login's balance. A refused bet must change none of these.
 */
package com.cynenex.SportzManager;

import static com.cynenex.SportzManager.GamesTest.openGame;
import static com.cynenex.SportzManager.GamesTest.popup;
import static com.cynenex.SportzManager.GamesTest.rows;
import static com.cynenex.SportzManager.GamesTest.screen;
import static com.cynenex.SportzManager.GamesTest.tap;
import static com.cynenex.SportzManager.GamesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Betting on a game from its details screen (seed game 108, Sporting CP - FC Porto, on which the
 * demo account staked 5 credits on the home win).
 */
@RunWith(RobolectricTestRunner.class)
public class BetTest extends AppTestSupport {

    @Test
    public void stakeOnAQuestionIsRecordedAndPlacedBetsShowTheirPayout() throws Exception {
        MyActivity activity = openMainScreen();
        // Ten rows are three questions and seven answers: three, then two and two.
        ListView options = openOptions(activity);
        assertEquals(Arrays.asList("Resultado final", "Vitória Sporting CP|5 créditos|2.4", "Empate|3.2",
                "Vitória FC Porto|2.9", "Haverá mais de 2,5 golos?", "Sim, mais de 2,5 golos|1.95",
                "Não, 2 golos ou menos|1.80", "Haverá um penálti?", "Sim, há penálti|2.90", "Não há penálti|1.38"),
                rows(options));

        // The seed's bet: 5 credits at 2.40 pay 12.
        tap(options, 1);
        // The payout is the stake times the odds: 5 × 2.4 = 12.
        assertEquals(Arrays.asList("5", "12"), Arrays.asList(text(popup(), R.id.winCredits), text(popup(), R.id.pontos_value)));
        popup().findViewById(R.id.btn_close).performClick();

        tap(options, 5);
        View stake = popup();
        EditText value = stake.findViewById(R.id.valor_aposta);
        // Two increments from 0 give 2. The payout is shown rounded: 2 × 1.95 = 3.9 shows 4, 1 ×
        // 1.95 shows 2, and 10 × 1.95 = 19.5 shows 20.
        stake.findViewById(R.id.increment).performClick();
        stake.findViewById(R.id.increment).performClick();
        assertEquals("2 pays 4", value.getText() + " pays " + text(stake, R.id.pontos_value));
        stake.findViewById(R.id.decrement).performClick();
        assertEquals("1 pays 2", value.getText() + " pays " + text(stake, R.id.creditos_value));
        // 101 is more than the demo's 100 credits; the field answers 0 and the payout 0.
        value.setText("101");
        assertEquals("0 pays 0", value.getText() + " pays " + text(stake, R.id.pontos_value));
        value.setText("10");
        assertEquals("10 pays 20", value.getText() + " pays " + text(stake, R.id.pontos_value));

        stake.findViewById(R.id.btn_confirmar).performClick();
        // The row gains the Apostado mark only once the server accepts, and the credits drop from
        // 100 to 90.
        idleUntil(() -> rows(options).get(5).equals("Sim, mais de 2,5 golos|Apostado|1.95"));
        assertEquals("90", SharedPreferencesFunctions.getUtilizador(app).getCredits());
        // The stake shown now comes from the server's record of the bet.
        tap(options, 5);
        assertEquals(Arrays.asList("10", "20"), Arrays.asList(text(popup(), R.id.winCredits), text(popup(), R.id.pontos_value)));
        assertEquals("90", loginDemo().getCredits());

        // Recreated by the system, the screen shows the same game and bets again.
        activity.setMenuSelected("Detalhes", recreated(screen(activity)), false);
        assertEquals("Sporting CP", text(screen(activity).getView(), R.id.team1));
        ListView again = screen(activity).getView().findViewById(R.id.my_listview);
        // The rebuilt screen loads its options again, so the test waits for all ten rows.
        idleUntil(() -> rows(again).size() == 10);
        assertEquals("Sim, mais de 2,5 golos|Apostado|1.95", rows(again).get(5));
    }

    @Test
    public void aRefusedBetShowsTheErrorAndTakesNoCredits() throws Exception {
        ListView options = openOptions(openMainScreen());
        // Row 2 is the draw, and it is confirmed without raising the stake from 0.
        tap(options, 2);
        // Confirmed with no stake: the server refuses it.
        popup().findViewById(R.id.btn_confirmar).performClick();
        idleUntil(() -> lastToast() != null);

        assertEquals(app.getString(R.string.bet_game_result_error), lastToast());
        // The row has no mark and the balance stays at 100, both locally and on the server.
        assertEquals("Empate|3.2", rows(options).get(2));
        assertEquals("100", SharedPreferencesFunctions.getUtilizador(app).getCredits());
        assertEquals("100", loginDemo().getCredits());
    }

    /** Opens game 108 from the games list; answers its options once loaded. */
    private static ListView openOptions(MyActivity activity) throws InterruptedException {
        // The games-list row is matched by its joined text of time, teams and separator.
        ListView options = openGame(activity, "20:45|Sporting CP|vs|FC Porto").findViewById(R.id.my_listview);
        idleUntil(() -> rows(options).size() == 10);
        // isShown confirms the list is visible on screen, not only filled.
        assertTrue(options.isShown());
        return options;
    }
}
