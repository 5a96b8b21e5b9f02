/*
 * Fills the nickname field from the saved user, trims what is typed and refuses an empty value
 * with a message. Otherwise it sends the nickname through RequestApi.updateNickname. The String
 * onSuccess parses the answer as a user, stores it and finishes. A parse failure shows an error
 * and keeps the screen open. The Utilizador-typed onSuccess does nothing here.
 */
package com.cynenex.SportzManager;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cynenex.SportzManager.Classes.Utilizador;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the user's nickname on the server and saves the user it answers, then closes, so the
 * account screen shows the new nickname on return.
 */
public class UpdatePerfilActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a variable because inside the anonymous listener and callback, this refers to
        // those objects and not to the activity.
        final Activity activity = this;
        setContentView(R.layout.activity_update_perfil);

        final EditText edit_nickname = (EditText) findViewById(R.id.edit_nickname);
        Button btn_guardar = (Button) findViewById(R.id.btn_guardar);

        Typeface ms_100 = Utils.font_MuseoSans_100(this);
        edit_nickname.setTypeface(ms_100);
        btn_guardar.setTypeface(ms_100);

        // Null when nothing is saved or the saved text does not parse; the field then stays empty.
        Utilizador user = SharedPreferencesFunctions.getUtilizador(this);
        if (user != null)
            edit_nickname.setText(user.getNickname());

        btn_guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes a nickname of only spaces count as empty, which AccountTest
                // checks by typing a single space.
                String nickname = edit_nickname.getText().toString().trim();

                if (nickname.length() == 0)
                    Utils.ShowMessage(activity, getResources().getString(R.string.nickname_vazio));
                else {
                    // The answer arrives later through the callback, so the screen stays open
                    // until then.
                    RequestApi.getInstance(activity).updateNickname(nickname, new RequestApi.RequestCallback() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                Utilizador util = Utilizador.utilizadorFromJson(new JSONObject(response));
                                // The user is saved before finish, so the account screen reads the
                                // new nickname from preferences when it resumes.
                                SharedPreferencesFunctions.saveUtilizador(activity, util);
                                finish();
                            } catch (JSONException e) {
                                // Nothing is saved here and the activity stays open, so the user
                                // can try again.
                                Utils.ShowMessage(activity, getResources().getString(R.string.msg_perfil_parse_error));
                            }
                        }

                        @Override
                        public void onSuccess(Utilizador util) {

                        }

                        @Override
                        public void onError(String error) {
                            // The server's error text is shown as given, through ShowMessage,
                            // which posts the Toast to the UI thread.
                            Utils.ShowMessage(activity, error);
                        }
                    });
                }
            }
        });
    }
}
