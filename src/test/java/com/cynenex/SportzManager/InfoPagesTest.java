/*
 * Checks three menu pages: the bonus page's banner and link, the rules page's server text and its
 * kept copy, and the eight help pages with their page indicator. The bonus button's target depends
 * on whether the server's bonus has arrived. The rules are stored in the preferences on arrival,
 * so a second opening reads the kept copy straight away.
 */
package com.cynenex.SportzManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class InfoPagesTest extends MenuScreenTestSupport {

    /** Before the server's bonus arrives the button opens the fallback address, then the bonus link. */
    @Test
    public void bonusShowsBannerAndOpensItsLink() throws Exception {
        MyActivity activity = openMainScreen();
        // Menu entry 5 is the bonus page; the button is tapped at once, before the bonus request
        // answers.
        activity.changeMenuActivity(5);

        activity.findViewById(R.id.btn_receber_bonus).performClick();
        assertEquals("http://www.fanzone.example", openedUrl(activity));

        View reload = activity.findViewById(R.id.bonus_reload);
        ImageView banner = activity.findViewById(R.id.background_image);
        // The reload control hidden and a banner drawable in place mark the bonus as loaded.
        idleUntil(() -> reload.getVisibility() == View.INVISIBLE && banner.getDrawable() != null);
        // The stored bonus JSON holds the picture URL built from the server_url resource.
        assertEquals(app.getString(R.string.server_url) + "pictures/bonus.png",
                new JSONObject(SharedPreferencesFunctions.getDataGeneric("TOKENBONUS", app)).getString("url_imagem"));
        // With the bonus loaded, the same button opens the bonus's own link.
        activity.findViewById(R.id.btn_receber_bonus).performClick();
        assertEquals("http://www.sportzmanager.test/bonus", openedUrl(activity));
    }

    /** The rules are kept, so a later opening shows them before (or without) the server's answer. */
    @Test
    public void rulesShowServerTextAndKeepIt() throws Exception {
        MyActivity activity = openMainScreen();
        activity.changeMenuActivity(6);
        // Menu entry 6 is the rules page; the wait covers the server's answer.
        idleUntil(() -> rulesText(activity).startsWith("Regras do SportzManager"));
        assertTrue(rulesText(activity).contains("7. Os resultados e as respostas certas são conhecidos no fim de cada jogo."));
        // The shown text is also the copy stored in the preferences.
        assertEquals(rulesText(activity), SharedPreferencesFunctions.getRules(app));

        String shown = rulesText(activity);
        // Reopened with no idling in between, so the text can only come from the kept copy.
        activity.changeMenuActivity(6);
        assertEquals(shown, rulesText(activity));
    }

    @Test
    public void helpPagesShowPictureAndTextWithIndicator() throws Exception {
        MyActivity activity = openMainScreen();
        activity.changeMenuActivity(7);
        ViewPager pager = activity.findViewById(R.id.my_viewPager_help);
        CirclePageIndicator indicator = activity.findViewById(R.id.viewPagerCircleIndicator);
        // The expected text picture of each page, in page order.
        int[] texts = {R.drawable.ajuda_1_2, R.drawable.ajuda_2_2, R.drawable.ajuda_3_2, R.drawable.ajuda_4_2,
                R.drawable.ajuda_5_2, R.drawable.ajuda_6_2, R.drawable.ajuda_7_2, R.drawable.ajuda_8_2};

        assertEquals(8, pager.getAdapter().getCount());
        for (int page = 0; page < 8; page++) {
            // Each page is selected in turn; the drawables are checked once the visible page has
            // loaded.
            pager.setCurrentItem(page, true);
            ImageView picture = visiblePage(pager).findViewById(R.id.img_help);
            ImageView text = visiblePage(pager).findViewById(R.id.text_img_help);
            idleUntil(() -> picture.getDrawable() != null);
            // Compares the resource the text drawable was created from, not its pixels.
            assertEquals(texts[page], shadowOf(text.getDrawable()).getCreatedFromResId());
            // The indicator's filled circle is expected to track the page selected, zero-based,
            // out of 8.
            assertEquals(page + " of 8", filledCircle(indicator));
        }
    }

    private static String openedUrl(MyActivity activity) {
        // The next started intent must be a view action; its data string is the address opened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static String rulesText(MyActivity activity) {
        // The rules text as currently shown.
        return ((TextView) activity.findViewById(R.id.rules_text)).getText().toString();
    }
}
