package com.cynenex.SportzManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    @Test
    public void emailLoginOpensMainScreen() throws Exception {
        PerformLoginActivity activity = Robolectric.buildActivity(PerformLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_email)).setText(DEMO_EMAIL);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(DEMO_PASSWORD);
        activity.findViewById(R.id.btn_entrar).performClick();

        idleUntil(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
        assertEquals("demo", SharedPreferencesFunctions.getUtilizador(app).getNickname());
    }
}
