/*
 * Entry screen with three routes: one button opens email login, one opens registration, and one
 * starts a Facebook login. The Facebook path shows a loading overlay and runs
 * ParseFacebookUtils.logIn; loginWithFacebook then reads the Graph profile, reshapes the birthday
 * and locale, and posts them through RequestApi.loginFacebook. A valid reply becomes a Utilizador,
 * which clears stored data if a different account logged in, is saved through
 * SharedPreferencesFunctions and leads to MyActivity. Each failure branch instead hides the
 * overlay through setInvisibleLoading, leaving the user on this screen.
 */
package com.cynenex.SportzManager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.cynenex.SportzManager.Classes.Utilizador;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    /**
     * Kept as a field so that callbacks arriving after onCreate can hide the overlay through
     * setInvisibleLoading.
     */
    private RelativeLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Final reference to this activity, because inside the anonymous listeners "this" means
        // the listener.
        final LoginActivity activity = this;
        setContentView(R.layout.activity_login);

        TextView footer_text = (TextView) findViewById(R.id.footer_text);
        TextView footer_1_text = (TextView) findViewById(R.id.footer_1_text);
        Button btn_registar_conta = (Button) findViewById(R.id.btn_registar_conta);
        Button btn_facebook = (Button) findViewById(R.id.btn_facebook);
        Button btn_login = (Button) findViewById(R.id.btn_login);
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout) ;

        Typeface ms_100= Utils.font_MuseoSans_100(this);
        footer_text.setTypeface(ms_100);
        footer_1_text.setTypeface(ms_100);
        btn_registar_conta.setTypeface(ms_100);
        btn_facebook.setTypeface(ms_100);
        btn_login.setTypeface(ms_100);

        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent performLoginA = new Intent(activity, PerformLoginActivity.class);
                startActivity(performLoginA);
            }
        });

        btn_registar_conta.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent registerA = new Intent(activity, RegisterActivity.class);
                startActivity(registerA);
            }
        });

        btn_facebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The overlay stays visible until loginWithFacebook ends in MyActivity or a
                // failure branch calls setInvisibleLoading.
                loadingLayout.setVisibility(View.VISIBLE);

                // These permissions cover the email and birthday that loginWithFacebook reads from
                // the profile.
                List<String> permissions = new ArrayList<String>();
                permissions.add("user_likes");
                permissions.add("email");
                permissions.add("user_birthday");

                ParseFacebookUtils.logIn(permissions, activity, new LogInCallback() {

                    @Override
                    public void done(ParseUser user, ParseException err) {
                        // A null user covers both cancellation and errors; err is logged only when
                        // it is present, and the overlay is hidden either way.
                        if (user == null) {
                            Utils.log( "Uh oh. The user cancelled the Facebook login." );
                            if (err != null)
                                Utils.log("" + err.getMessage());
                            setInvisibleLoading();
                        }
                        else{
                            loginWithFacebook();
                        }
                    }
                });

            }
        });

        footer_1_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent termsConditions = new Intent( activity, TermsConditionsActivity.class );
                startActivity(termsConditions);

            }
        });

    }

    /**
     * finishAuthentication must receive the result of the Facebook login screen that logIn opened,
     * or the LogInCallback would not complete.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        ParseFacebookUtils.finishAuthentication(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the logged-in Graph user with the current Parse Facebook session, then forwards the
     * extracted fields to the backend. A null user just hides the overlay without a message.
     */
    private void loginWithFacebook() {

        final Activity activity = this;
        Session session = ParseFacebookUtils.getSession();
        Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {

            @Override
            public void onCompleted(final GraphUser user, Response response) {

                if ( user != null ) {
                    // ----- Facebook User
                    try {

                        // Facebook gives MM/dd/yyyy and the backend gets yyyy-MM-dd, so for
                        // example "03/07/1990" becomes "1990-03-07". A missing birthday makes
                        // parse(null) throw NullPointerException, which the second catch handles.
                        SimpleDateFormat facebookFormat = new SimpleDateFormat("MM/dd/yyyy");
                        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String birth = myFormat.format(facebookFormat.parse(user.getBirthday()));
                        // getString throws JSONException when "email" or "locale" is absent, which
                        // sends control to the first catch.
                        String email = user.getInnerJSONObject().getString("email");
                        String nome = user.getName();
                        String access_token = ParseFacebookUtils.getSession().getAccessToken();
                        // The picture address is built from the user id with type=large instead of
                        // being read from the profile.
                        String picture = "https://graph.facebook.com/" + user.getId() + "/picture?type=large";
                        String countryCode = user.getInnerJSONObject().getString("locale");
                        // Keeps the first two letters of the locale and maps "en" to "uk": "pt_PT"
                        // gives "pt", and "en_US" gives "uk". An empty locale is passed on as
                        // empty.
                        if ( !countryCode.isEmpty() ) {
                            countryCode = countryCode.substring(0, 2);
                            if ( countryCode.equals("en") )
                                countryCode = "uk";
                        }

                        RequestApi.getInstance(activity).loginFacebook(birth, email, nome, access_token, picture, countryCode, new RequestApi.RequestCallback() {
                            @Override
                            public void onSuccess(String response) {

                                try {

                                    // ----- From json to Utilizador
                                    Utilizador util = Utilizador.utilizadorFromJson(new JSONObject(response));
                                    // A null Utilizador from a well-formed reply is reported as an
                                    // app login error; malformed JSON instead reaches the catch
                                    // below with an invalid-login message.
                                    if (util == null) {
                                        Utils.ShowMessage(activity, getResources().getString(R.string.erro_app_login));
                                        setInvisibleLoading();
                                    } else {
                                        // Must run before saveUtilizador, because it compares the
                                        // new email with the user stored earlier.
                                        cleanInformationIfNewUser(util);
                                        SharedPreferencesFunctions.saveUtilizador(activity, util);

                                        Intent mainA = new Intent(activity, MyActivity.class);
                                        startActivity(mainA);
                                        // Finishing removes this screen from the back stack once
                                        // MyActivity has started.
                                        finish();
                                    }
                                }catch ( JSONException e ){
                                    Utils.ShowMessage(activity, getResources().getString(R.string.login_invalido));
                                    setInvisibleLoading();
                                }
                            }

                            // Left empty; this screen handles the backend result only through the
                            // String overload.
                            @Override
                            public void onSuccess(Utilizador util) {

                            }

                            @Override
                            public void onError(String error) {
                                // Backend errors are shown as RequestApi passes them, and the
                                // overlay is hidden so the buttons can be used again.
                                Utils.ShowMessage(activity, error);
                                setInvisibleLoading();
                            }
                        });

                    }catch ( JSONException e ){
                        Utils.log(e.getMessage());
                        Utils.ShowMessage(activity, getResources().getString(R.string.facebook_parse_user_error));
                        setInvisibleLoading();
                    } catch (java.text.ParseException | NullPointerException e) {
                        Utils.log(e.getMessage());
                        Utils.ShowMessage(activity, getResources().getString(R.string.facebook_parse_user_error));
                        setInvisibleLoading();
                    }
                }
                else{
                    setInvisibleLoading();
                }
            }

        });
    }

    /**
     * Posts the hide to the UI thread so that it works from whichever thread a callback runs on;
     * the null check guards against a layout with no loadingLayout view.
     */
    private void setInvisibleLoading(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ( loadingLayout != null ) {
                    loadingLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * A null login clears all stored info. Otherwise the info is cleared only when a stored user
     * exists and its email differs from the new one, so the same account logging in again keeps
     * its data. Callers in this class pass only non-null users.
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
