/*
 * Drives RegisterActivity through Robolectric. fill sets the username, email and password fields,
 * pickBirthDate taps the date field and confirms a date in the dialog it opens, and then the
 * register button is clicked. A complete form must store the new Utilizador in SharedPreferences,
 * finish the activity and start MyActivity. A form without a date, or with DEMO_EMAIL, must show a
 * toast and store nothing.
 */
package com.cynenex.SportzManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynenex.SportzManager.Classes.Utilizador;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new account from the registration form.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestSupport {

    @Test
    public void fullFormCreatesAccountAndOpensMainScreen() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(activity, "novo", "novo@sportzmanager.test", "segredo");
        // The month given to the picker counts from 0, so 2 is March and the field reads
        // "1990-3-7".
        pickBirthDate(activity, 1990, 2, 7);
        assertEquals("1990-3-7", ((TextView) activity.findViewById(R.id.edit_datanascimento)).getText().toString());
        // Recreated by the system (rotation while it is open), the picker shows again.
        recreated(RegisterActivity.DatePickerFragment.newInstance(null)).show(activity.getSupportFragmentManager(), "datePicker");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissed so it does not stay open over the form.
        ShadowDialog.getLatestDialog().dismiss();
        ((Spinner) activity.findViewById(R.id.dropdown_countries)).setSelection(1);

        activity.findViewById(R.id.btn_registar).performClick();
        // Registration waits on the server, so the test idles until the activity finishes.
        idleUntil(activity::isFinishing);

        Utilizador user = SharedPreferencesFunctions.getUtilizador(app);
        // Id and authid come from the server's answer, so only their presence is checked.
        assertTrue(user.getId() > 0);
        assertFalse(user.getAuthid().isEmpty());
        assertEquals("novo@sportzmanager.test", user.getEmail());
        assertEquals("novo", user.getNickname());
        assertEquals("1990-3-7", user.getBirthday());
        assertEquals("uk", user.getPais());
        // The activity started on success is MyActivity.
        assertEquals(MyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingDateAndTakenEmailAreRefused() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // DEMO_EMAIL is expected to be taken already, so the second attempt must be refused.
        fill(activity, "outro", DEMO_EMAIL, "segredo");

        // The date field still shows its placeholder.
        activity.findViewById(R.id.btn_registar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first click is refused with the empty-inputs message while the date is unset.
        assertEquals(app.getString(R.string.msg_register_inputs_empty), lastToast());

        pickBirthDate(activity, 1985, 11, 24);
        activity.findViewById(R.id.btn_registar).performClick();
        String refused = app.getString(R.string.msg_register_error);
        // With a date set, the form is sent and the refusal arrives later as msg_register_error.
        idleUntil(() -> refused.equals(lastToast()));
        // A refused registration stores no user and keeps the form open.
        assertNull(SharedPreferencesFunctions.getUtilizador(app));
        assertFalse(activity.isFinishing());
    }

    private static void fill(RegisterActivity activity, String username, String email, String password) {
        ((EditText) activity.findViewById(R.id.edit_username)).setText(username);
        ((EditText) activity.findViewById(R.id.edit_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
    }

    /**
     * Taps the date field and sets the date (month from 0) in the picker dialog it opens.
     */
    private static void pickBirthDate(RegisterActivity activity, int year, int month, int day) {
        activity.findViewById(R.id.edit_datanascimento).performClick();
        // The tap on the date field must have opened a DatePickerDialog, the newest dialog shown.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.updateDate(year, month, day);
        // Clicking the positive button hands the date to the dialog's listener, and idling runs
        // its posted work so the field updates.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
