/*
 * Binds a list of Credits to rows of two layouts, chosen by each item's getType. A title row shows
 * the comprar_creditos string. A pack row shows the credits count formatted through n_creditos,
 * the price text and a star that is shown or hidden. getViewTypeCount and getItemViewType make the
 * ListView hand a recycled row only to an item of the same type. getView relies on this when it
 * reuses a tag's holder without checking which fields that holder filled.
 */
package com.cynenex.SportzManager.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynenex.SportzManager.Classes.Credits;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.Utils;

import java.util.ArrayList;

/**
 * Credit packs for sale: a type 0 Credits is the header row, a type 1 one a pack with its credits,
 * price and, when getStar(), a star mark.
 */
public class CreditsAccountBaseAdapter extends BaseAdapter {

    /**
     * These are the values of Credits.getType(). They double as view type indexes, which must lie
     * in 0..getViewTypeCount()-1 for the ListView recycler.
     */
    public static final int TYPEHEADER = 0;
    public static final int TYPEPACK = 1;

    private Context mContext;
    private ArrayList<Credits> list;

    public CreditsAccountBaseAdapter(Context context, ArrayList<Credits> list) {
        this.mContext = context;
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
        // Two row layouts, header and pack, which match the two type constants.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public boolean isEnabled(int position) {
        // Only the packs can be bought.
        return list.get(position).getType() == TYPEPACK;
    }

    static class ViewHolder {
        public TextView title;
        public TextView credits_text;
        public TextView price_text;
        public TextView star_mark;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The item is read before inflation because its type picks the layout.
        Credits credits = list.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

            // Only the fields of the inflated layout are set; a header holder leaves the three
            // pack fields null and a pack holder leaves title null.
            if (credits.getType() == TYPEHEADER) {
                convertView = mInflater.inflate(R.layout.list_cell_perfil_title, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.title.setTypeface(Utils.font_MuseoSans_700(mContext));
            } else {
                convertView = mInflater.inflate(R.layout.list_cell_credits, null);
                viewHolder.credits_text = (TextView) convertView.findViewById(R.id.credits_text);
                viewHolder.price_text = (TextView) convertView.findViewById(R.id.price_text);
                viewHolder.star_mark = (TextView) convertView.findViewById(R.id.star_mark);
                viewHolder.credits_text.setTypeface(Utils.font_MuseoSans_500(mContext));
                viewHolder.price_text.setTypeface(Utils.font_MuseoSans_700(mContext));
            }
            convertView.setTag(viewHolder);
        } else {
            // The recycled row came from an item of the same view type, so its holder has the
            // fields this item needs.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any type other than TYPEHEADER is bound as a pack.
        if (credits.getType() == TYPEHEADER) {
            viewHolder.title.setText(mContext.getResources().getString(R.string.comprar_creditos));
        } else {
            // The credit count is the format argument of n_creditos, e.g. 100 is filled into the
            // string's placeholder.
            viewHolder.credits_text.setText(mContext.getResources().getString(R.string.n_creditos, credits.getNum_credits()));
            viewHolder.price_text.setText(credits.getPrice());
            // The star is reset on every bind so a recycled row keeps no star from an earlier
            // pack; INVISIBLE keeps its space in the row.
            viewHolder.star_mark.setVisibility(credits.getStar() ? View.VISIBLE : View.INVISIBLE);
        }

        return convertView;
    }
}
