/*
 * Shows the rules text, starting from saved instance state or else from the copy cached in
 * preferences. Each view creation then asks the API for the rules. A response that differs from
 * the shown text replaces it, becomes the field value and is cached, so later creations start from
 * it. onSaveInstanceState stores whatever text is current at that moment, including a fetched
 * response.
 */
package com.cynenex.SportzManager.MenuFragmenst;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynenex.SportzManager.Classes.Utilizador;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.RequestApi;
import com.cynenex.SportzManager.SharedPreferencesFunctions;
import com.cynenex.SportzManager.Utils;

public class RulesFragment extends Fragment {

    private static final String RULESTOKEN = "RULESTOKEN";

    private String rules;

    public static RulesFragment newInstance() {
        return new RulesFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the field, not the TextView, so a response applied after creation is what survives
        // recreation.
        outState.putString(RULESTOKEN, this.rules);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rules, container, false);

        if (savedInstanceState != null)
            this.rules = savedInstanceState.getString(RULESTOKEN, "");
        else
            this.rules = SharedPreferencesFunctions.getRules(getActivity());

        final TextView rules_text = (TextView) v.findViewById(R.id.rules_text);
        rules_text.setText(this.rules);
        rules_text.setTypeface(Utils.font_MuseoSans_500(getActivity()));

        // request api
        final Activity activity = getActivity();
        // The callback has two onSuccess overloads. Only the String one is used here; the
        // Utilizador one does nothing.
        RequestApi.getInstance(activity).getRulesFromApi(new RequestApi.RequestCallback() {
            @Override
            public void onSuccess(Utilizador util) { }

            @Override
            public void onSuccess(final String response) {
                // View changes and the comparison run on the UI thread through the activity
                // captured at creation.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Comparing first skips the text update and the preference write when the
                        // API returns the text already shown. For example, a cached "A" and a
                        // response "A" cause no write.
                        if (!rules.equals(response) && rules_text != null) {
                            rules = response;
                            rules_text.setText(response);
                            SharedPreferencesFunctions.saveRules(activity, response);
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                // Only a message is shown on error, so the cached or saved text stays on screen.
                Utils.ShowMessage(activity, activity.getResources().getString(R.string.rules_error));
            }
        });

        return v;
    }
}
