/*
 * Email and password login screen. An empty field shows a form-incomplete message without calling
 * the backend. Otherwise the loading overlay is shown while RequestApi.loginEmail runs, and the
 * overlay is hidden whatever the outcome. The reply is parsed into a Utilizador, stored data is
 * cleared if another account was stored, and the user is saved before MyActivity starts and this
 * screen finishes.
 */
package com.cynenex.SportzManager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynenex.SportzManager.Classes.Utilizador;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformLoginActivity extends Activity {

    /**
     * Package-private overlay that is shown during the request and hidden in both callbacks.
     */
    RelativeLayout loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Activity activity = this;
        setContentView(R.layout.activity_perform_login);

        TextView subtitle = (TextView) findViewById(R.id.subtitle);
        loading = (RelativeLayout) findViewById(R.id.loading);
        final EditText email = (EditText) findViewById(R.id.edit_email);
        final EditText passw = (EditText) findViewById(R.id.edit_password);
        Button btn_entrar = (Button) findViewById(R.id.btn_entrar);

        Typeface ms_100 = Utils.font_MuseoSans_100(this);
        subtitle.setTypeface(ms_100);
        email.setTypeface(ms_100);
        passw.setTypeface(ms_100);
        btn_entrar.setTypeface(ms_100);

        // Hidden at start so that it appears only once a request is sent.
        loading.setVisibility(View.INVISIBLE);

        btn_entrar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String inputEmail = email.getText().toString();
                String inputPassw = passw.getText().toString();

                // Only emptiness is checked here; the format and the credentials are left to the
                // backend.
                if (inputEmail.length() == 0 || inputPassw.length() == 0)
                    Utils.ShowMessage(activity, getResources().getString(R.string.formulario_incomplete));
                else {

                    loading.setVisibility(View.VISIBLE);
                    RequestApi.getInstance(activity).loginEmail(inputEmail, inputPassw, new RequestApi.RequestCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // Hidden before the reply is parsed, so each outcome below, including
                            // a JSON error, leaves the overlay off.
                            loading.setVisibility(View.INVISIBLE);

                            try {
                                // A null result means a well-formed reply that is not a user and
                                // gives an app-login message; malformed JSON gives the
                                // invalid-login message.
                                Utilizador util = Utilizador.utilizadorFromJson(new JSONObject(response));
                                if (util == null)
                                    Utils.ShowMessage(activity, getResources().getString(R.string.erro_app_login));
                                else {
                                    // Must come before saveUtilizador, since it compares against
                                    // the previously stored user's email.
                                    cleanInformationIfNewUser(util);
                                    SharedPreferencesFunctions.saveUtilizador(activity, util);

                                    Intent mainA = new Intent(activity, MyActivity.class);
                                    startActivity(mainA);
                                    finish();
                                }
                            }catch ( JSONException e ){
                                Utils.ShowMessage(activity, getResources().getString(R.string.login_invalido));
                            }

                        }

                        // Left empty; results arrive through the String overload for this request.
                        @Override
                        public void onSuccess(Utilizador util) {

                        }

                        @Override
                        public void onError(String error) {
                            loading.setVisibility(View.INVISIBLE);
                            Utils.ShowMessage(activity, error);
                        }
                    });
                }

            }

        });
    }

    /**
     * A null login clears everything. Otherwise stored info is cleared only when a stored user's
     * email differs from the new one, and nothing changes when no user is stored.
     */
    private void cleanInformationIfNewUser(Utilizador userLogin){

        if ( userLogin == null )
            SharedPreferencesFunctions.CleanSharedInfo(this);
        else {

            Utilizador oldUser = SharedPreferencesFunctions.getUtilizador(getApplicationContext());
            if (oldUser != null) {
                if ( !oldUser.getEmail().equals(userLogin.getEmail()) )
                    SharedPreferencesFunctions.CleanSharedInfo(this);
            }
        }

    }

}
