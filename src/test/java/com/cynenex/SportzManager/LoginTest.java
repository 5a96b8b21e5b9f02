/*
 * Checks the login screen's three paths: the email form, Facebook login and the terms page. A
 * successful login stores the user in the preferences and starts MyActivity; a refused one leaves
 * no stored user and starts nothing. Started activities are not launched by Robolectric, so each
 * test reads the next started intent and builds the activity it names itself.
 */
package com.cynenex.SportzManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynenex.SportzManager.Classes.Utilizador;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Email login, Facebook login and the terms, all reached from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    @Test
    public void emailLoginOpensMainScreen() throws Exception {
        // The form is reached through the login screen's button, the same way a user gets there.
        PerformLoginActivity activity = openLoginForm();
        ((EditText) activity.findViewById(R.id.edit_email)).setText(DEMO_EMAIL);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(DEMO_PASSWORD);
        activity.findViewById(R.id.btn_entrar).performClick();

        // A finishing activity means the login completed; the stored user and the started screen
        // are checked afterwards.
        idleUntil(activity::isFinishing);
        assertEquals("demo", SharedPreferencesFunctions.getUtilizador(app).getNickname());
        assertEquals(MyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailLoginRefusesEmptyFieldAndWrongPassword() throws Exception {
        PerformLoginActivity activity = openLoginForm();
        EditText email = activity.findViewById(R.id.edit_email);
        EditText password = activity.findViewById(R.id.edit_password);

        email.setText(DEMO_EMAIL);
        activity.findViewById(R.id.btn_entrar).performClick();
        // One idle is enough, since the empty password is refused with a toast and no server round
        // trip.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.formulario_incomplete), lastToast());

        password.setText("errada");
        activity.findViewById(R.id.btn_entrar).performClick();
        // The wrong password needs the server's refusal, so this waits for its toast.
        idleUntil(() -> "Email ou palavra-passe incorretos.".equals(lastToast()));
        // The loading indicator is hidden again after the refusal.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loading).getVisibility());
        assertNull(SharedPreferencesFunctions.getUtilizador(app));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void facebookLoginCancelledThenSignedIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View loading = activity.findViewById(R.id.loadingLayout);

        // No account signed in: the login ends as cancelled.
        activity.findViewById(R.id.btn_facebook).performClick();
        // The overlay shows at once on the click; one idle then settles the login's outcome.
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, loading.getVisibility());
        // A cancelled login starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A profile with no birthday: its message, the overlay hidden, no screen opened.
        Session.setSignedInAccount(new GraphUser(new JSONObject(
                "{\"id\":\"41\",\"name\":\"Rui\",\"email\":\"rui@face.pt\",\"locale\":\"pt_PT\"}")));
        activity.findViewById(R.id.btn_facebook).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // A profile missing its birthday gives this message and goes no further.
        assertEquals(app.getString(R.string.facebook_parse_user_error), lastToast());
        assertEquals(View.INVISIBLE, loading.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The birthday comes in month/day/year form and the locale is en_GB.
        Session.setSignedInAccount(new GraphUser(new JSONObject(
                "{\"id\":\"42\",\"name\":\"Ana\",\"birthday\":\"05/17/1990\",\"email\":\"ana@face.pt\",\"locale\":\"en_GB\"}")));
        activity.findViewById(R.id.btn_facebook).performClick();
        // This time the login completes and the activity finishes.
        idleUntil(activity::isFinishing);

        Utilizador user = SharedPreferencesFunctions.getUtilizador(app);
        assertEquals("ana@face.pt", user.getEmail());
        assertEquals("Ana", user.getName());
        // The month/day/year birthday is saved as year-month-day.
        assertEquals("1990-05-17", user.getBirthday());
        // The en_GB locale is stored as the country code "uk".
        assertEquals("uk", user.getPais());
        assertEquals(MyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void footerLinkShowsTerms() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The footer text opens the terms screen.
        login.findViewById(R.id.footer_1_text).performClick();

        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(TermsConditionsActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so any extras it carries reach the terms screen.
        Activity terms = Robolectric.buildActivity(TermsConditionsActivity.class, intent).setup().get();
        String text = ((TextView) terms.findViewById(R.id.terms_text)).getText().toString();
        // The screen shows the terms string resource unchanged.
        assertEquals(app.getString(R.string.termos_condicoes_texto), text);
        assertTrue(text.startsWith("TERMOS E CONDIÇÕES"));
    }

    /**
     * Taps the login screen's email button and opens the form it starts.
     */
    private PerformLoginActivity openLoginForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // btn_login only starts the form activity; the form is built from that intent.
        login.findViewById(R.id.btn_login).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(PerformLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PerformLoginActivity.class, intent).setup().get();
    }
}
