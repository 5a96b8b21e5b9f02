package com.cynenex.SportzManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BeldaRen.IabHelper;
import com.cynenex.SportzManager.Classes.Utilizador;
import com.facebook.Session;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.GameServer;

/**
 * Shared set-up of the app's tests: the server stand-in runs in-process on the port of the app's
 * server_url setting, seeded afresh for every test, and no account or purchase is granted.
 */
public abstract class AppTestSupport {

    public static final String DEMO_EMAIL = "demo@sportzmanager.test";
    public static final String DEMO_PASSWORD = "demo123";

    protected Application app;
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The port comes from server_url, so the app's requests reach the in-process server with
        // the app's own setting.
        server = GameServer.start(Uri.parse(app.getString(R.string.server_url)).getPort());
        // Clears any saved user, so each test starts logged out unless it logs in.
        SharedPreferencesFunctions.CleanSharedInfo(app);
        Session.setSignedInAccount(null);
        IabHelper.clearGrantsForTest();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 seconds.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 10000 ms from now.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles first, so answers posted to the main thread are delivered before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            // Fails the test instead of waiting forever.
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            // Gives the server and worker threads time to progress between checks.
            Thread.sleep(20);
        }
    }

    /**
     * Logs the demo account in on the server and saves it, as the login screen does.
     */
    protected Utilizador loginDemo() throws Exception {
        // An array, so the anonymous callback can store the answer. An error text is stored too,
        // which ends the wait and then fails in the JSON parse.
        final String[] answer = new String[1];
        RequestApi.getInstance(app).loginEmail(DEMO_EMAIL, DEMO_PASSWORD, new RequestApi.RequestCallback() {
            @Override
            public void onSuccess(String response) { answer[0] = response; }

            @Override
            public void onSuccess(Utilizador util) { }

            @Override
            public void onError(String error) { answer[0] = error; }
        });
        idleUntil(() -> answer[0] != null);
        Utilizador user = Utilizador.utilizadorFromJson(new JSONObject(answer[0]));
        SharedPreferencesFunctions.saveUtilizador(app, user);
        return user;
    }

    /**
     * The main screen of the demo account, opened on its first menu entry.
     */
    protected MyActivity openMainScreen() throws Exception {
        loginDemo();
        return Robolectric.buildActivity(MyActivity.class).setup().get();
    }

    /**
     * The texts of the visible TextViews (buttons included) below view.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Buttons extend TextView, so their labels are collected too.
        if (view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    /**
     * What the support library does when the system recreates a fragment (rotation, process
     * death): a new instance through its class's public empty constructor, with the arguments it
     * saved given back through a parcel.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T recreated(T shown) throws Exception {
        // Throws when the class has no public empty constructor, as recreation on a device would
        // fail.
        T fresh = (T) shown.getClass().getConstructor().newInstance();
        if (shown.getArguments() != null) {
            Parcel parcel = Parcel.obtain();
            // The parcel round trip fails on arguments that cannot be parcelled and gives the new
            // fragment its own copy.
            parcel.writeBundle(shown.getArguments());
            // Rewound so the bundle is read from the start.
            parcel.setDataPosition(0);
            fresh.setArguments(parcel.readBundle(fresh.getClass().getClassLoader()));
            parcel.recycle();
        }
        return fresh;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
