/*
 * Shows the credit packs that can be bought and hands a tapped pack to the hosting activity's
 * purchase flow. onCreateView builds a fixed list of one header row and six pack rows, each
 * pairing a credit amount with the matching entry of a string-array resource, and gives it to
 * CreditsAccountBaseAdapter. A tap maps the row to a product id in InAppRequest.credits and calls
 * MyActivity.onBuyCreditsClick.
 */
package com.cynenex.SportzManager.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.InAppRequest;
import com.cynenex.SportzManager.Adapters.CreditsAccountBaseAdapter;
import com.cynenex.SportzManager.Classes.Credits;
import com.cynenex.SportzManager.MyActivity;
import com.cynenex.SportzManager.R;

import java.util.ArrayList;

public class CreditsAccountFragment extends Fragment {

    public static CreditsAccountFragment newInstance(){
        return new CreditsAccountFragment();
    }

    /**
     * Rows in display order: index 0 is the header, so pack i sits at row i+1.
     */
    private ArrayList<Credits> credits;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_creditos, container, false);

        ListView credito_lista = (ListView) v.findViewById(R.id.credito_lista);

        // The array must hold at least six entries, since indices 0 to 5 are read below.
        String[] creditsA = getActivity().getResources().getStringArray(R.array.credits_availables);
        credits = new ArrayList<>();
        credits.add(new Credits(CreditsAccountBaseAdapter.TYPEHEADER, "", "", false));
        credits.add(new Credits(CreditsAccountBaseAdapter.TYPEPACK, "20", creditsA[0], false));
        credits.add(new Credits(CreditsAccountBaseAdapter.TYPEPACK, "50", creditsA[1], false));
        credits.add(new Credits(CreditsAccountBaseAdapter.TYPEPACK, "100", creditsA[2], true));
        credits.add(new Credits(CreditsAccountBaseAdapter.TYPEPACK, "200", creditsA[3], true));
        credits.add(new Credits(CreditsAccountBaseAdapter.TYPEPACK, "400", creditsA[4], false));
        credits.add(new Credits(CreditsAccountBaseAdapter.TYPEPACK, "800", creditsA[5], false));

        credito_lista.setAdapter(new CreditsAccountBaseAdapter(getActivity(), credits));

        // The host must be a MyActivity; it is taken once here so the listener can keep it.
        final MyActivity mainActivity = (MyActivity) getActivity();

        credito_lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                String iapCredit = "";
                // FIRST ROW IS THE HEADER
                int position = pos - 1;
                // Example: tapping row 3 gives position 2 and product credits[2]. The header row
                // gives -1, and rows past the array's end leave the id empty, so nothing is
                // bought.
                if(position >= 0 && position < InAppRequest.credits.length)
                    iapCredit = InAppRequest.credits[position];

                if(iapCredit.length() > 0)
                    mainActivity.onBuyCreditsClick(iapCredit);

            }
        });

        return v;
    }
}
