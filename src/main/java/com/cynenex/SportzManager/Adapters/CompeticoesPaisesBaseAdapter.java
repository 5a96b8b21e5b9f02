/*
 * Feeds a ListView from one list whose element class is fixed by the type given to the
 * constructor. getView inflates list_cell_country once per new row and caches its image and text
 * views in a ViewHolder tag. On every call it casts the item at position to Competition or
 * Country, sets the name and passes the picture URI to the activity's downloadAndShowImage. The
 * adapter keeps the caller's list reference and reads it on each call, so after changing the list
 * the caller must call notifyDataSetChanged.
 */
package com.cynenex.SportzManager.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynenex.SportzManager.Classes.Competition;
import com.cynenex.SportzManager.Classes.Country;
import com.cynenex.SportzManager.MenuFragmenst.CompeticoesPaisFragment;
import com.cynenex.SportzManager.MyActivity;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.Utils;

import java.util.ArrayList;

/**
 * Countries (flag and name) or competitions (logo and name), as CompeticoesPaisFragment's type
 * says. The context must be a MyActivity, which downloads the pictures.
 */
public class CompeticoesPaisesBaseAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * A wildcard list: getView casts each element according to type, so an element of the other
     * class throws ClassCastException.
     */
    private ArrayList<?> list;
    /**
     * Only CompeticoesPaisFragment.TYPELEAGUES is tested; any other value renders the items as
     * countries.
     */
    private int type;

    /**
     * The list holds Country items for TYPECOUNTRIES and Competition items for TYPELEAGUES.
     */
    public CompeticoesPaisesBaseAdapter(Context context, ArrayList<?> list, int type) {
        this.mContext = context;
        this.list = list;
        this.type = type;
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
        // The position doubles as the id, so an id follows the row slot and not the item when the
        // list changes.
        return position;
    }

    /**
     * Kept in the row's tag so that a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        public ImageView image;
        public TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder and font are set up once.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_cell_country, null);

            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.country_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.country_name);
            viewHolder.name.setTypeface(Utils.font_MuseoSans_500(mContext));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String name, picture;
        if (type == CompeticoesPaisFragment.TYPELEAGUES) {
            Competition competition = (Competition) list.get(position);
            name = competition.getName();
            picture = competition.getLogo();
        } else {
            Country country = (Country) list.get(position);
            name = country.getName();
            picture = country.getFlag();
        }

        // The name and the picture are set again on every bind, so a recycled row drops the
        // previous item. The following call asks for a square image with no fallback drawable
        // (-1).
        viewHolder.name.setText(name);
        ((MyActivity) mContext).downloadAndShowImage(viewHolder.image, picture, false, -1);

        return convertView;
    }
}
