/*
 * Shows a ranking of top users together with the signed-in user's own rank and points, using a
 * ListRankingTopUsers model that this fragment observes. newInstance keeps the filter in a field
 * and in the arguments. onCreateView builds the views and fills in the stored user's picture and
 * name. It then registers as observer, starts the model loading with the filter and sets an empty
 * adapter. When the model notifies with true, update swaps in a filled adapter, sets the rank and
 * points, and shows or hides the no-content text.
 */
package com.cynenex.SportzManager.MenuFragmenst;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynenex.SportzManager.Adapters.RankingUserBaseAdapter;
import com.cynenex.SportzManager.Classes.ListRankingTopUsers;
import com.cynenex.SportzManager.Classes.Utilizador;
import com.cynenex.SportzManager.Fragments.MainScoreListDateFragment;
import com.cynenex.SportzManager.MyActivity;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.SharedPreferencesFunctions;
import com.cynenex.SportzManager.Utils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class RankingFragment extends Fragment implements Observer {

    private Utilizador user;

    private String filter;

    /**
     * One model per fragment instance, kept across view recreation. Because
     * java.util.Observable.addObserver ignores an observer that is already registered, re-running
     * onCreateView does not make update fire twice for the same notification.
     */
    private ListRankingTopUsers listRankingTopUsers = new ListRankingTopUsers();
    private ListView list_top;
    private TextView user_ranking;
    private TextView user_prizes;
    private TextView no_content_text;

    private static final String TOKENFILTER = "TOKENFILTER";

    public static RankingFragment newInstance(String filter) {
        RankingFragment rf = new RankingFragment();
        // Kept in the arguments too, for a fragment recreated by the system.
        Bundle args = new Bundle();
        args.putString(TOKENFILTER, filter);
        rf.setArguments(args);
        rf.setFilter(filter);
        return rf;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_ranking, container, false);
        final Activity myParent = getActivity();

        ImageView user_image = (ImageView) contentView.findViewById(R.id.user_image);
        TextView user_ranking_user_details_header = (TextView) contentView.findViewById(R.id.user_ranking_user_details_header);
        user_ranking = (TextView) contentView.findViewById(R.id.user_ranking);
        user_prizes = (TextView) contentView.findViewById(R.id.user_prizes);
        TextView username = (TextView) contentView.findViewById(R.id.username);
        no_content_text = (TextView) contentView.findViewById(R.id.no_content_text);

        Button search_btn = (Button) contentView.findViewById(R.id.search_btn);
        list_top = (ListView) contentView.findViewById(R.id.list_top);

        // Inflated with a null parent, so the header's root layout params are not resolved against
        // the list.
        View header = inflater.inflate(R.layout.list_cell_user_ranking_header, null);
        TextView header_title = (TextView) header.findViewById(R.id.header_title);
        user_ranking_user_details_header.setTypeface(Utils.font_MuseoSans_900(myParent));
        username.setTypeface(Utils.font_MuseoSans_300(myParent));
        user_prizes.setTypeface(Utils.font_MuseoSans_500(myParent));
        user_ranking.setTypeface(Utils.font_MuseoSans_700(myParent));
        search_btn.setTypeface(Utils.font_MuseoSans_300(myParent));
        header_title.setTypeface(Utils.font_MuseoSans_900(myParent));

        // With a header added, adapter item 0 shows at list position 1, so any position taken from
        // list_top is offset by one.
        list_top.addHeaderView(header);

        user = SharedPreferencesFunctions.getUtilizador(getActivity());
        if (user != null) {
            ((MyActivity) getActivity()).downloadAndShowImage(user_image, user.getPicture(), true, R.drawable.imagem_perfil_default);
            username.setText(user.getName());
        }

        // The fragment must register as observer before the list is initialised with the filter,
        // or it misses the first load's notification; a recreated fragment has the filter only in
        // its arguments.
        if (filter == null)
            filter = getArguments().getString(TOKENFILTER);
        listRankingTopUsers.addObserver(this);
        listRankingTopUsers.initializeFromApplicationContext(getActivity(), filter);


        // Ir para Menu Main "Resultados"
        final String titleFragment = myParent.getResources().getStringArray(R.array.menu_items)[3];
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyActivity) myParent).setMenuSelected(titleFragment, MainScoreListDateFragment.newInstance(), true);
            }
        });

        // Starts with an empty adapter so the list and header render before data arrives. update
        // replaces this adapter rather than refilling it.
        list_top.setAdapter(new RankingUserBaseAdapter(myParent, new ArrayList<>()));
        return contentView;
    }

    @Override
    public void update(Observable observable, Object o) {

        // The notification argument is cast and unboxed to boolean, so a notifyObservers call with
        // no argument (null) would throw here. A false argument leaves the screen unchanged.
        final boolean dataUpdated = (boolean)o;
        if (dataUpdated) {
            final Activity myParent = getActivity();
            // Notifications may arrive off the main thread, so view changes are posted to the UI
            // thread; getActivity() is null once the fragment is detached, and nothing is shown.
            if (myParent != null) myParent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    list_top.setAdapter(new RankingUserBaseAdapter(myParent, listRankingTopUsers.getListRankingUser()));
                    // The rank gets an ordinal sign appended, so a rank of 3 shows as "3º". Points
                    // are turned into a string by concatenating with "".
                    user_ranking.setText(listRankingTopUsers.actualUserRank.getRanking() + "º");
                    user_prizes.setText(listRankingTopUsers.actualUserRank.getPoints() + "");

                    // INVISIBLE hides the message but keeps its layout space, so the surrounding
                    // layout does not shift when data arrives.
                    if (listRankingTopUsers.getListRankingUser().size() > 0)
                        no_content_text.setVisibility(View.INVISIBLE);
                    else
                        no_content_text.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
