/*
 * Turns one game's RenderBet list into rows of two layouts: a title row and a bet row with title,
 * stake and value texts. The layout follows each item's own type. What a bet row shows depends on
 * the adapter-wide type, which is set in the constructor. getView inflates a new row and sets its
 * fonts once, caches the views in a ViewHolder tag, then binds every field again from the current
 * item. The stake text is built from getCreditsBet through the n_creditos string.
 */
package com.cynenex.SportzManager.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynenex.SportzManager.Classes.RenderBet;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.Utils;

import java.util.ArrayList;

/**
 * Bet rows of one game: a RenderBet of type 0 is a header, of type 1 an option. The adapter type
 * says how options show: 0 open game (ratio, and the stake once bet), 1 running game (the placed
 * bets with their stakes), 2 closed game (each placed bet won, when isBet, or lost).
 */
public class GameDetailsAdapter extends BaseAdapter {

    /**
     * These are the values of RenderBet.getType(). They are also the view type indexes reported to
     * the ListView, so they must stay 0 and 1 to match getViewTypeCount.
     */
    public static final int CELLTYPEHEADER = 0;
    public static final int CELLTYPEOPTION = 1;

    /**
     * getView tests only 0 and 1, so any other value, not just 2, gets the closed-game display.
     */
    public static final int TYPEOPENGAME = 0;
    public static final int TYPERUNNINGGAME = 1;
    public static final int TYPECLOSEDGAME = 2;

    private Context mContext;
    /**
     * Set only in the constructor, so showing another game state takes a new adapter.
     */
    private int type;
    private ArrayList<RenderBet> list;

    public GameDetailsAdapter(Context context, int type, ArrayList<RenderBet> list) {
        this.mContext = context;
        this.type = type;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Tells the ListView which of the two pools to recycle from, so a header view is never
        // passed back for an option row.
        return list.get(position).getType();
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are not bets, so they take no taps.
        return list.get(position).getType() == CELLTYPEOPTION;
    }

    /**
     * A header holder fills only title and an option holder only the three bet fields; the others
     * stay null.
     */
    static class ViewHolder {
        public TextView title;
        public TextView bet_title;
        public TextView bet_credits;
        public TextView bet_value;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The item is fetched first because its type chooses which layout to inflate.
        RenderBet bet = list.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

            if (bet.getType() == CELLTYPEHEADER) {
                convertView = mInflater.inflate(R.layout.list_cell_perfil_title, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.title.setTypeface(Utils.font_MuseoSans_700(mContext));
            } else {
                convertView = mInflater.inflate(R.layout.list_cell_game_bet, null);
                viewHolder.bet_title = (TextView) convertView.findViewById(R.id.bet_title);
                viewHolder.bet_credits = (TextView) convertView.findViewById(R.id.bet_credits);
                viewHolder.bet_value = (TextView) convertView.findViewById(R.id.bet_value);
                viewHolder.bet_title.setTypeface(Utils.font_MuseoSans_300(mContext));
                viewHolder.bet_credits.setTypeface(Utils.font_MuseoSans_500(mContext));
                viewHolder.bet_value.setTypeface(Utils.font_MuseoSans_700(mContext));
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Headers return early, so none of the option code below touches a header holder's null
        // fields.
        if (bet.getType() == CELLTYPEHEADER) {
            viewHolder.title.setText(bet.getTitle());
            return convertView;
        }

        viewHolder.bet_title.setText(bet.getTitle());
        // The stake string serves the running and closed branches and an open bet with a positive
        // stake. For example, a stake of 50 becomes the text "50" fed to n_creditos.
        String stake = mContext.getResources().getString(R.string.n_creditos, "" + bet.getCreditsBet());

        // Every branch sets the texts, colours and visibility, so a recycled row keeps nothing of
        // its previous bet.
        switch (type) {
            case TYPEOPENGAME:
                // A null or empty ratio shows 1.0, so the value cell is never blank in an open
                // game.
                viewHolder.bet_value.setText((bet.getRatio() != null && bet.getRatio().length() > 0) ? bet.getRatio() : "1.0");
                viewHolder.bet_value.setTextColor(Color.BLACK);
                // In open mode isBet marks an option the user has bet on, which gets green stake
                // text and a light green row background.
                if (bet.isBet()) {
                    // A question bet's stake is only known once the row is tapped.
                    viewHolder.bet_credits.setText(bet.getCreditsBet() > 0 ? stake : mContext.getResources().getString(R.string.apostado));
                    viewHolder.bet_credits.setTextColor(mContext.getResources().getColor(R.color.login_green));
                    viewHolder.bet_credits.setVisibility(View.VISIBLE);
                    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.login_greennot_selected));
                } else {
                    // INVISIBLE keeps the stake's space in the row while it is empty.
                    viewHolder.bet_credits.setText("");
                    viewHolder.bet_credits.setVisibility(View.INVISIBLE);
                    convertView.setBackgroundColor(Color.WHITE);
                }
                break;
            case TYPERUNNINGGAME:
                // In running mode every option row shows its stake in yellow and no value; isBet
                // is not consulted.
                viewHolder.bet_credits.setText(stake);
                viewHolder.bet_credits.setTextColor(mContext.getResources().getColor(R.color.money_yellow));
                viewHolder.bet_credits.setVisibility(View.VISIBLE);
                viewHolder.bet_value.setText("");
                viewHolder.bet_value.setTextColor(Color.BLACK);
                convertView.setBackgroundColor(Color.WHITE);
                break;
            default:
                // One colour picked from isBet is shared by the stake and the verdict text, so
                // both read green for a win and red otherwise.
                int colour = mContext.getResources().getColor(bet.isBet() ? R.color.login_green : R.color.red_not_win);
                viewHolder.bet_credits.setText(stake);
                viewHolder.bet_credits.setTextColor(colour);
                viewHolder.bet_credits.setVisibility(View.VISIBLE);
                viewHolder.bet_value.setText(mContext.getResources().getString(bet.isBet() ? R.string.aposta_ganha : R.string.aposta_perdida));
                viewHolder.bet_value.setTextColor(colour);
                convertView.setBackgroundColor(Color.WHITE);
                break;
        }

        return convertView;
    }
}
