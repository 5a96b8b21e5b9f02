/*
 * Static screen that inflates its layout and fills one TextView with the terms string resource in
 * MuseoSans 300; it makes no requests and keeps no state.
 */
package com.cynenex.SportzManager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the terms and conditions text, opened from the login screen's footer.
 */
public class TermsConditionsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);

        TextView terms_text = (TextView) findViewById(R.id.terms_text);
        terms_text.setTypeface(Utils.font_MuseoSans_300(this));
        terms_text.setText(getResources().getString(R.string.termos_condicoes_texto));
    }
}
