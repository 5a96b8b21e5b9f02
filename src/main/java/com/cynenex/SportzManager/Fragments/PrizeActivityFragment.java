/*
 * Shows prizes in a ViewPager with a circle indicator, with two buttons that switch between the
 * monthly and annual lists. Three placeholder prizes fill the pager at first; any prize JSON
 * cached in SharedPreferences is then parsed in a ParsePrizesJSONAsyncTask, and RequestApi is
 * asked for fresh JSON, which is saved and parsed again when it differs. When a parse ends, the
 * monthly list is shown and the indicator attached. onStop cancels a pending parse, and
 * parsePrizes reuses the task only while it has not finished.
 */
package com.cynenex.SportzManager.Fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynenex.SportzManager.Adapters.PrizeStatePageAdapter;
import com.cynenex.SportzManager.AsyncTasks.ParsePrizesJSONAsyncTask;
import com.cynenex.SportzManager.Classes.Prize;
import com.cynenex.SportzManager.Classes.Utilizador;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.RequestApi;
import com.cynenex.SportzManager.SharedPreferencesFunctions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class PrizeActivityFragment extends Fragment {

    private static final String TOKENPRIZESJSON = "TOKENPRIZESJSON";

    private ViewPager my_viewPager;
    private String prizesJSON;
    /**
     * Three placeholder prizes, so the pager has pages before any real data is parsed.
     */
    private ArrayList<Prize> defaultPrizes;
    /**
     * Filled by a finished parse; setSelectedBtn switches to these lists only when they are
     * non-empty.
     */
    private ArrayList<Prize> prizesMensal;
    private ArrayList<Prize> prizesAnual;
    private TextView btn_1;
    private TextView btn_2;
    private CirclePageIndicator viewPagerCircleIndicator;
    private ParsePrizesJSONAsyncTask myAsyncTask;

    public static PrizeActivityFragment newInstance() {

    return new PrizeActivityFragment();
}


    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_activity_prizes_account, container, false);

        //Se houver informação de préviamente salva é apresentada!
        prizesJSON = SharedPreferencesFunctions.getPrizesJson(getActivity());
        myAsyncTask = null;
        defaultPrizes = new ArrayList<>();
        defaultPrizes.add(new Prize("default", "", "1"));
        defaultPrizes.add(new Prize("default", "", "2"));
        defaultPrizes.add(new Prize("default", "", "3"));
        my_viewPager = (ViewPager) v.findViewById(R.id.my_viewPager);

        viewPagerCircleIndicator = (CirclePageIndicator) v.findViewById(R.id.viewPagerCircleIndicator);
        btn_1 = (TextView) v.findViewById(R.id.btn_1);
        btn_2 = (TextView) v.findViewById(R.id.btn_2);

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setSelectedBtn(0);

            }
        });

        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedBtn(1);
            }
        });

        //Cria-se o adaptador por defeito e coloca-se na viewPager!
        my_viewPager.setAdapter(new PrizeStatePageAdapter(this.getChildFragmentManager(), defaultPrizes));

        // The cached JSON is parsed only when there is some; otherwise the placeholders stay until
        // the server answers.
        if(prizesJSON.isEmpty() != true && prizesJSON.length() > 0){
            /* Existe info de prizes inicia-se thread!*/
            parsePrizes();
        }

        final Activity myParent = getActivity();

        RequestApi.getInstance(myParent).getPrizes(new RequestApi.RequestCallback() {

            @Override
            public void onSuccess(String response) {

                // Only a changed response is saved and parsed, so an unchanged one keeps the
                // current pages.
                if(response.equals(prizesJSON) == false)
                {
                    SharedPreferencesFunctions.savePrizesJson(myParent, response);
                    prizesJSON = response;
                    parsePrizes();
                }
            }

            @Override
            public void onSuccess(Utilizador util) {

            }

            // A failed request is ignored; the cached or placeholder pages stay.
            @Override
            public void onError(String error) {

            }
        });

        return v;

    }

    @Override
    public void onStop() {

        // A pending parse is cancelled and the reference dropped, so the next parsePrizes builds a
        // new task.
        if (myAsyncTask != null) {
            if (myAsyncTask.isCancelled() == false)
                myAsyncTask.cancel(true);

            myAsyncTask = null;
        }

        super.onStop();
    }

    private void parsePrizes() {

        // Taken now, while the fragment is attached, for use in the parse callback later.
        final FragmentManager fm = getChildFragmentManager();

        // A new task is made when none is left or the last one has finished (a task runs only
        // once); a call while one is pending or running just reselects the monthly tab.
        if (myAsyncTask == null || myAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {

            myAsyncTask = new ParsePrizesJSONAsyncTask(new ParsePrizesJSONAsyncTask.ParsePrizesJSONAsyncTaskCallback() {
                @Override
                public void onSuccess(ArrayList<Prize> prizesMensal, ArrayList<Prize> prizesAnual) {
                    PrizeActivityFragment.this.prizesMensal = prizesMensal;
                    PrizeActivityFragment.this.prizesAnual = prizesAnual;
                    // None once the fragment is detached: there is nothing left to show them in.
                    Activity myParent = getActivity();
                    if (myParent != null) myParent.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (my_viewPager != null) {
                                // After a parse the monthly list is always shown, whichever button
                                // is selected; the indicator is attached only here.
                                my_viewPager.setAdapter(new PrizeStatePageAdapter(fm, PrizeActivityFragment.this.prizesMensal));
                                viewPagerCircleIndicator.setViewPager(my_viewPager);
                            }
                        }
                    });

                }

                @Override
                public void onError(String error) {

                }
            });
        }else
        {
            // Without a new task, execute below is called on the task that already exists.
            setSelectedBtn(0);
        }

        // The static flag skips starting when any prize parse is running; exceptions, such as
        // executing a task that has started already, are ignored.
        if (ParsePrizesJSONAsyncTask.isRunning == false) {

            try {
                // The cached or fresh JSON is read when execute is called, not when the task was
                // built.
                myAsyncTask.execute(prizesJSON);
            }catch (Exception e) {}
        }
    }

    /**
     * Position 0 selects the monthly list and 1 the annual one, restyling both buttons; the pages
     * change only when the chosen list has entries, and any other value does nothing.
     */
    private void setSelectedBtn(int position) {

        switch (position) {

            case 0:

                btn_1.setTextColor(Color.BLACK);
                btn_1.setBackgroundResource(R.drawable.rounded_corners_selected);
                btn_2.setTextColor(getResources().getColor(R.color.login_green));
                btn_2.setBackgroundResource(R.drawable.rounded_corners_right);
                if (prizesMensal != null && prizesMensal.size() > 0) {
                    my_viewPager.setAdapter(new PrizeStatePageAdapter(PrizeActivityFragment.this.getChildFragmentManager(), prizesMensal));
                }
                break;
            case 1:


                btn_2.setTextColor(Color.BLACK);
                btn_2.setBackgroundResource(R.drawable.rounded_corners_selected_right);
                btn_1.setTextColor(getResources().getColor(R.color.login_green));
                btn_1.setBackgroundResource(R.drawable.rounded_corners);
                if (prizesAnual != null && prizesAnual.size() > 0) {
                    my_viewPager.setAdapter(new PrizeStatePageAdapter(PrizeActivityFragment.this.getChildFragmentManager(), prizesAnual));
                }
                break;
        }
    }
}
