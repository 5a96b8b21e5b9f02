/*
 * Robolectric tests of the account menu entry, index 4 of MyActivity, run against the in-process
 * server seeded with the demo account. They cover the header, the profile figures, the credit
 * packs and the prize pages. They also buy credits through the billing helper's test grants,
 * change the nickname through UpdatePerfilActivity, and show the screen with no stored user.
 * AppTestSupport clears preferences and grants before each test. The inherited helpers rows,
 * awaitEquals and visiblePage read what the screens display.
 */
package com.cynenex.SportzManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.BeldaRen.IabHelper;
import com.cynenex.SportzManager.MenuFragmenst.MyAccountFragment;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AccountTest extends MenuScreenTestSupport {

    @Test
    public void accountShowsHeaderProfilePacksAndPrizes() throws Exception {
        MyActivity activity = openMainScreen();
        // Prizes saved earlier differ from the server's, which replace them once shown; the saved
        // ones are parsed before the server answers.
        SharedPreferencesFunctions.savePrizesJson(app,
                GamesTest.call(callback -> RequestApi.getInstance(app).getPrizes(callback)).replace("camisola", "bola"));
        // Runs AsyncTasks on the calling thread, so the saved prizes are parsed during
        // changeMenuActivity, before the server answers.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.changeMenuActivity(4);
        ViewPager pager = activity.findViewById(R.id.my_viewPager);

        assertEquals("Demo Jogador", text(activity, R.id.username));
        assertEquals("100", text(activity, R.id.money_text));
        assertEquals("42", text(activity, R.id.prizes_text));
        ListView profile = activity.findViewById(R.id.myListView);
        // The seed records its purchase on the 3rd of the previous month at 10:15.
        String bought = LocalDate.now().minusMonths(1).withDayOfMonth(3) + " 10:15:00";
        // The percentages derive from the figures: 42 of 61 points is 68.9%, leaving 31.1%; 42
        // credits won against 40 bet gives 42/82 = 51.2% and 48.8%.
        awaitEquals(Arrays.asList("Pontos", "Pontos ganhos 42", "Pontos possíveis 61", "68.9% 31.1%",
                "Créditos", "Créditos ganhos 42", "Créditos apostados 40", "51.2% 48.8%",
                "Histórico de compras", "50 Créditos " + bought), () -> rows(profile));

        activity.findViewById(R.id.btn_bar_2).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("Comprar créditos", "20 créditos 0,99 €", "50 créditos 1,99 €",
                "★ 100 créditos 3,49 €", "★ 200 créditos 5,99 €", "400 créditos 10,99 €", "800 créditos 19,99 €"),
                rows(activity.findViewById(R.id.credito_lista)));

        activity.findViewById(R.id.btn_bar_3).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The prizes page holds its own ViewPager inside the outer one.
        ViewPager prizes = visiblePage(pager).findViewById(R.id.my_viewPager);
        CirclePageIndicator indicator = visiblePage(pager).findViewById(R.id.viewPagerCircleIndicator);
        awaitEquals(Arrays.asList("1.º lugar do mês: camisola oficial autografada"),
                () -> visibleTexts(visiblePage(prizes)));
        // filledCircle answers as "position of count", here the first of three prizes.
        assertEquals("0 of 3", filledCircle(indicator));

        visiblePage(pager).findViewById(R.id.btn_2).performClick();
        // Scrolling to the second prize moves the filled circle to 1.
        prizes.setCurrentItem(1, true);
        assertEquals(Arrays.asList("2.º lugar do ano: consola de jogos"), visibleTexts(visiblePage(prizes)));
        assertEquals("1 of 3", filledCircle(indicator));
    }

    /**
     * Unpaid: the billing answer's message, nothing credited. Paid: each pack credits the amount its
     * row shows (skuValue of the row's sku), the header follows and the server records it. A paid
     * sku that is no pack (skuExists) is refused.
     */
    @Test
    public void buyingCreditsNeedsPaymentAndCreditsThePackShown() throws Exception {
        MyActivity activity = openMainScreen();
        activity.changeMenuActivity(4);
        activity.findViewById(R.id.btn_bar_2).performClick();
        ListView packs = activity.findViewById(R.id.credito_lista);

        // Row 0 is the header, so row 1 is the first pack; with no grant, billing reports a user
        // cancel and neither the stored nor the shown credits change.
        tap(packs, 1);
        awaitEquals(IabHelper.getResponseDesc(IabHelper.IABHELPER_USER_CANCELLED), () -> lastToast());
        assertEquals("100", SharedPreferencesFunctions.getUtilizador(app).getCredits());
        assertEquals("100", text(activity, R.id.money_text));

        // Granting every pack's sku lets each purchase below succeed.
        for (String sku : new String[]{"creditos20g", "creditos50g", "creditos100g", "creditos200g",
                "creditos400g", "creditos800g"})
            IabHelper.grantForTest(sku);
        int credits = 100;
        List<String> rows = rows(packs);
        for (int row = 1; row <= 6; row++) {
            // The amount is read from the row's text, so the test credits whatever the row shows:
            // 100 + 20 + 50 + 100 + 200 + 400 + 800 = 1670.
            Matcher shown = Pattern.compile("(\\d+) créditos").matcher(rows.get(row));
            shown.find();
            credits += Integer.parseInt(shown.group(1));
            tap(packs, row);
            awaitEquals("" + credits, () -> SharedPreferencesFunctions.getUtilizador(app).getCredits());
            assertEquals("" + credits, text(activity, R.id.money_text));
        }
        assertEquals(1670, credits);

        // The sku is paid but has no row, so the purchase is refused with compra_invalida and the
        // balance stays at 1670.
        IabHelper.grantForTest("creditos1000g");
        activity.onBuyCreditsClick("creditos1000g");
        awaitEquals(app.getString(R.string.compra_invalida), () -> lastToast());
        assertEquals("1670", SharedPreferencesFunctions.getUtilizador(app).getCredits());

        // Only the six accepted purchases log a record line; the refused one adds none.
        awaitEquals(6L, () -> ShadowLog.getLogsForTag("SportzManager").stream()
                .filter(log -> log.msg.startsWith("Purchase recorded")).count());
        // A fresh login reads the balance the server holds, not the cached one.
        assertEquals("1670", loginDemo().getCredits());
    }

    @Test
    public void updatedNicknameShowsBackOnTheAccount() throws Exception {
        loginDemo();
        // The controller is kept so the activity can be stopped and later restarted, as when
        // another screen covers it.
        ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
        MyActivity activity = controller.get();
        activity.changeMenuActivity(4);

        activity.findViewById(R.id.btn_config).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdatePerfilActivity.class.getName(), started.getComponent().getClassName());
        controller.pause().stop();
        UpdatePerfilActivity update = Robolectric.buildActivity(UpdatePerfilActivity.class, started).setup().get();
        EditText nickname = update.findViewById(R.id.edit_nickname);
        assertEquals("demo", nickname.getText().toString());

        nickname.setText(" ");
        update.findViewById(R.id.btn_guardar).performClick();
        awaitEquals(app.getString(R.string.nickname_vazio), () -> lastToast());
        // The empty nickname leaves the update screen open.
        assertFalse(update.isFinishing());

        // Quotes and backslashes are kept as typed.
        String newNickname = "demo \"Novo\" \\o/";
        nickname.setText(newNickname);
        update.findViewById(R.id.btn_guardar).performClick();
        // finish runs only after the user is saved, so waiting for it is enough before reading
        // preferences.
        idleUntil(update::isFinishing);
        assertEquals(newNickname, SharedPreferencesFunctions.getUtilizador(app).getNickname());

        // Restarting the account screen makes it read the saved user again.
        controller.restart().start().resume();
        assertEquals(newNickname, text(activity, R.id.username));
        // The new nickname also reaches the server.
        assertEquals(newNickname, loginDemo().getNickname());
    }

    /** With no user stored the account screen resumes with no figures, and new credits change nothing. */
    @Test
    public void theAccountScreenWithNoUserStored() throws Exception {
        // No login happens, and the preferences were cleared in setup, so getUtilizador returns
        // null.
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        activity.changeMenuActivity(4);
        ((MyAccountFragment) GamesTest.screen(activity)).updateCredits();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(activity, R.id.money_text));
    }

    private static void tap(ListView list, int row) {
        // performItemClick needs a row view, so the adapter builds one; the position doubles as
        // the id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static String text(MyActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
