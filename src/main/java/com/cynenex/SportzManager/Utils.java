package com.cynenex.SportzManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.Toast;

/**
 * Shared helpers: the MuseoSans typefaces from assets/fonts, logging and short messages.
 */
public class Utils {

    private static final String TAG = "SportzManager";

    /**
     * Typeface.createFromAsset keeps its own cache by asset path, so repeated calls from list rows
     * do not read the font file again.
     */
    private static Typeface font(Context context, String weight) {
        // For example, weight "300" loads "fonts/MuseoSans-300.ttf". createFromAsset throws at
        // runtime when no such asset exists.
        return Typeface.createFromAsset(context.getAssets(), "fonts/MuseoSans-" + weight + ".ttf");
    }

    public static Typeface font_MuseoSans_100(Context context) {
        return font(context, "100");
    }

    public static Typeface font_MuseoSans_300(Context context) {
        return font(context, "300");
    }

    public static Typeface font_MuseoSans_500(Context context) {
        return font(context, "500");
    }

    public static Typeface font_MuseoSans_700(Context context) {
        return font(context, "700");
    }

    public static Typeface font_MuseoSans_900(Context context) {
        return font(context, "900");
    }

    public static void log(String message) {
        // "" + turns a null message into the text "null", which Log.d accepts.
        Log.d(TAG, "" + message);
    }

    /**
     * Shows the text as a Toast; posted to the UI thread because worker threads call it too.
     */
    public static void ShowMessage(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // LENGTH_LONG, so server error texts stay up long enough to read.
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
