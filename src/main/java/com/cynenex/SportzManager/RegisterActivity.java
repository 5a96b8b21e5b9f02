/*
 * Registration screen that collects email, username, password, a birth date picked from a dialog,
 * and a country chosen by position in a spinner. The country code comes from a string array
 * indexed by that position, and the birth text must differ from the placeholder string. When every
 * field passes, RequestApi.registerUser is called; on success all stored info is cleared, the
 * returned Utilizador is saved, and MyActivity starts. DatePickerFragment delivers the chosen date
 * through a callback that writes into the birth field.
 */
package com.cynenex.SportzManager;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynenex.SportzManager.Classes.Utilizador;

import java.util.Calendar;

public class RegisterActivity extends FragmentActivity {

    /**
     * Kept as a field because the date callback writes into it after onCreate has returned.
     */
    private TextView edit_datanascimento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Activity activity = this;
        setContentView(R.layout.activity_registar);

        TextView label_info = (TextView) findViewById(R.id.label_info);
        Button btn_registar = (Button) findViewById(R.id.btn_registar);
        final EditText edit_password = (EditText) findViewById(R.id.edit_password);
        final EditText edit_email = (EditText) findViewById(R.id.edit_email);
        final EditText edit_username = (EditText) findViewById(R.id.edit_username);
        edit_datanascimento = (TextView) findViewById(R.id.edit_datanascimento);
        final Spinner dropdown_countries = (Spinner) findViewById(R.id.dropdown_countries);

        Typeface ms_100= Utils.font_MuseoSans_100(this);
        label_info.setTypeface(ms_100);
        edit_password.setTypeface(ms_100);
        edit_email.setTypeface(ms_100);
        edit_username.setTypeface(ms_100);
        edit_datanascimento.setTypeface(ms_100);
        btn_registar.setTypeface(ms_100);

        edit_datanascimento.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Each tap builds a new fragment carrying a fresh callback.
                DatePickerFragment newFragment = DatePickerFragment.newInstance(new DatePickerFragment.OnSelectDateCallback() {
                    @Override
                    public void onSelect(final int year, final int month, final int day) {

                        // The text is set through runOnUiThread, so the write is not tied to the
                        // thread that reports the date.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Written as year-month-day without zero padding, for example
                                // 1990-3-7; this text is sent unchanged as the birth date. DatePicker
                                // months are zero-based.
                                edit_datanascimento.setText(year+"-"+(month + 1)+"-"+day);
                            }
                        });

                    }
                });
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        btn_registar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String email = edit_email.getText().toString();
                String username = edit_username.getText().toString();
                String password = edit_password.getText().toString();
                String birth = edit_datanascimento.getText().toString();
                // Before a date is picked the field shows this placeholder text, so it counts as
                // empty in the check below.
                String birth_placeholder = activity.getResources().getString(R.string.data_nascimento);

                String countryCode = "";
                // Position -1 means nothing is selected and leaves countryCode empty. Otherwise
                // the spinner position indexes countries_availables_locales, so that array must
                // line up with the spinner entries.
                if ( dropdown_countries.getSelectedItemPosition() > -1 ){
                    countryCode = activity.getResources().getStringArray(R.array.countries_availables_locales)[dropdown_countries.getSelectedItemPosition()];
                }

                // All six conditions must hold; one empty field, the placeholder birth text or no
                // country gives the inputs-empty message.
                if ( !email.isEmpty() && !username.isEmpty() && !password.isEmpty() && !birth.isEmpty() && !birth.equals(birth_placeholder) && !countryCode.isEmpty() ) {
                    RequestApi.getInstance(activity).registerUser(birth, email, username, password, countryCode, new RequestApi.RequestCallback() {
                        // Left empty; registration reports success through the Utilizador
                        // overload.
                        @Override
                        public void onSuccess(String response) {

                        }

                        @Override
                        public void onSuccess(Utilizador util) {
                            // Clears stored info on every registration, unlike the login screens,
                            // which clear only when the email changes.
                            SharedPreferencesFunctions.CleanSharedInfo(activity);
                            SharedPreferencesFunctions.saveUtilizador(activity, util);

                            Intent mainA = new Intent(activity, MyActivity.class);
                            startActivity(mainA);
                            // Finishing keeps the back button from returning to the form after
                            // registering.
                            finish();
                        }

                        @Override
                        public void onError(String error) {
                            // The backend error text is not shown; a fixed registration-error
                            // message replaces it.
                            Utils.ShowMessage(activity, activity.getResources().getString(R.string.msg_register_error));
                        }
                    });
                }else{
                    Utils.ShowMessage(activity, activity.getResources().getString(R.string.msg_register_inputs_empty));
                }

            }
        });

    }

    /**
     * Date dialog that opens on today's date and forwards year, zero-based month and day to the
     * callback.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        public interface OnSelectDateCallback{
            public void onSelect(int year, int month, int day);
        }

        /**
         * A plain field, not saved in the fragment arguments, so a fragment recreated by the
         * system has it null.
         */
        public OnSelectDateCallback callback;

        public static DatePickerFragment newInstance(OnSelectDateCallback callback){
            DatePickerFragment dpf = new DatePickerFragment();
            dpf.callback = callback;
            return dpf;
        }

        /**
         * Today's date from the default Calendar sets the dialog's starting year, month and day.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The null check covers a recreated fragment, which has lost its callback, so the
            // selection is then dropped.
            if ( callback != null )
                callback.onSelect(year, month, day);
        }
    }

}
