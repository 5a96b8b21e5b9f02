package com.cynenex.SportzManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.viewpagerindicator.CirclePageIndicator;

import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Helpers of the menu screens' tests (ranking, account, bonus, rules, help). Their classes run in
 * legacy graphics mode, where drawn circles and image resources can be read back.
 */
public abstract class MenuScreenTestSupport extends AppTestSupport {

    /**
     * Idles the main looper until actual gives expected; fails showing the last value otherwise.
     */
    static void awaitEquals(Object expected, Supplier<Object> actual) throws InterruptedException {
        // On timeout, actual is read once more so that assertEquals reports both values.
        try {
            idleUntil(() -> expected.equals(actual.get()));
        } catch (AssertionError e) {
            assertEquals(expected, actual.get());
        }
    }

    /**
     * The visible texts of each row of the list (header rows left out), as the adapter draws them.
     */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // With no adapter yet the list is empty, so a waiting awaitEquals keeps polling instead of
        // throwing.
        if (adapter == null)
            return rows;
        // The first getHeaderViewsCount positions belong to headers. Each row is built fresh with
        // getView, with no view to reuse.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++)
            rows.add(String.join(" ", visibleTexts(adapter.getView(i, null, list))));
        return rows;
    }

    /**
     * The page of the pager that is shown.
     */
    static ViewGroup visiblePage(ViewPager pager) {
        // A pager keeps neighbouring pages as children too. Only the visible one counts; null when
        // none is visible.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE)
                return (ViewGroup) pager.getChildAt(i);
        return null;
    }

    /**
     * "filled of count": which of the indicator's circles is drawn filled, and how many there are.
     */
    static String filledCircle(CirclePageIndicator indicator) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888));
        indicator.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Stays -1 when no circle is filled, giving "-1 of 0" when nothing was drawn. If several
        // are filled, the last one wins.
        int filled = -1;
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++)
            if (drawn.getDrawnCircle(i).paint.getStyle() == Paint.Style.FILL)
                filled = i;
        // For example, "2 of 5" means the third of five circles is filled.
        return filled + " of " + drawn.getCirclePaintHistoryCount();
    }
}
