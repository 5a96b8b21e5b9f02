/*
 * Draws a flat list of GameOld entries as a schedule with sections, where each entry's getType()
 * picks a date header, a competition header or a game row, each with its own layout.
 * getViewTypeCount and getItemViewType make ListView recycle a view only for rows of the same
 * type. That is why getView can trust that a recycled convertView's holder has the fields its type
 * needs. Game rows show the kick-off hour, both teams and an icon telling whether the user has
 * made a prediction. Only game rows can be tapped.
 */
package com.cynenex.SportzManager.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynenex.SportzManager.Classes.GameOld;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class NextGameBaseAdapter extends BaseAdapter {

    private final ArrayList<GameOld> data;
    private final Context mContext;

    // Used for defining cell types
    public static final int CELLTYPEDATE = 0;
    public static final int CELLTYPECOMPETITION = 1;
    public static final int CELLTYPEGAME = 2;

    // used for parsing data and hours
    private static final SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final DateFormat df = new SimpleDateFormat("dd MMMM yyyy");
    private static final DateFormat myTimeFormat = new SimpleDateFormat("HH:mm");


    public NextGameBaseAdapter (Context context, ArrayList<GameOld> list) {
        this.mContext = context;
        this.data = list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type for each of the three cell constants.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A value outside 0 to 2 here would break ListView's recycling pools.
        return data.get(position).getType();
    }

    @Override
    public boolean isEnabled(int position) {
        GameOld g = data.get(position);

        // Date and competition headers return false, so they cannot be tapped or selected.
        if(g.getType()==CELLTYPEGAME)
            return true;
        else
            return false;
    }

    /**
     * One holder class serves all three types: headers fill only textview, and game rows fill only
     * the other five fields.
     */
    static class ViewHolder {
        public TextView team1;
        public TextView team2;
        public TextView vs;
        public TextView time_text;
        public TextView textview;
        public ImageView palpite;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        GameOld g = data.get(position);


        if(convertView==null) {
            viewHolder = new ViewHolder();
            LayoutInflater mInflater =  (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);

            // getType must return one of the three constants here, since only those cases inflate
            // a view before setTag.
            switch (g.getType()){
                case CELLTYPEDATE:
                    convertView = mInflater.inflate(R.layout.header_cell_date, null);
                    viewHolder.textview = (TextView) convertView.findViewById(R.id.header_date);
                    viewHolder.textview.setTypeface(Utils.font_MuseoSans_700(mContext));
                    break;
                case CELLTYPECOMPETITION:
                    convertView = mInflater.inflate(R.layout.list_cell_next_games_competitions, null);
                    viewHolder.textview = (TextView) convertView.findViewById(R.id.competition_name);
                    viewHolder.textview.setTypeface(Utils.font_MuseoSans_700(mContext));
                    break;
                case CELLTYPEGAME:
                    convertView = mInflater.inflate(R.layout.list_cell_game, null);

                    Typeface ms_500 = Utils.font_MuseoSans_500(mContext);

                    viewHolder.time_text = (TextView) convertView.findViewById(R.id.time_text);
                    viewHolder.team1 = (TextView) convertView.findViewById(R.id.team1);
                    viewHolder.team2 = (TextView) convertView.findViewById(R.id.team2);
                    viewHolder.vs = (TextView) convertView.findViewById(R.id.vs);
                    viewHolder.palpite = (ImageView) convertView.findViewById(R.id.palpite);

                    viewHolder.time_text.setTypeface(ms_500);
                    viewHolder.team1.setTypeface(ms_500);
                    viewHolder.team2.setTypeface(ms_500);
                    viewHolder.vs.setTypeface(ms_500);
                    break;
            }
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        switch (g.getType()){
            case CELLTYPEDATE:
                // The date header shows the raw date string, so whoever builds the list must put
                // display-ready text in header entries.
                viewHolder.textview.setText(g.getDate());
                break;
            case CELLTYPECOMPETITION:
                viewHolder.textview.setText(g.getCompetition_name());
                break;
            case CELLTYPEGAME:
                try {
                    // A date ending in "20:45:00" shows as "20:45". On a parse failure the text is
                    // cleared, so a recycled row keeps no stale time.
                    viewHolder.time_text.setText(myTimeFormat.format(hourFormat.parse(g.getDate())));
                } catch (ParseException e) {
                    viewHolder.time_text.setText("");
                }
                viewHolder.team1.setText(g.getHomeTeam());
                viewHolder.team2.setText(g.getAwayTeam());

                // Both branches set an image, so a recycled game row never shows the previous
                // game's prediction icon.
                if (g.isPalpite()) {
                    viewHolder.palpite.setImageResource(R.drawable.utilizador_fez_palpite);
                } else {
                    viewHolder.palpite.setImageResource(R.drawable.utilizador_nao_fez_palpite);
                }
                break;
        }

        return convertView;
    }

    /**
     * Formats the instant as a 24-hour HH:mm string in the device's default time zone. The same
     * Date therefore reads differently on devices set to other zones. A new formatter is built on
     * every call.
     */
    public static String hoursToStringWithTimeZone(Date hours){
        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm"); // HH for hour of the day (0 - 23)
        TimeZone tz = TimeZone.getDefault();
        dateformat.setTimeZone(tz); // Setting the time zone of devices
        return dateformat.format(hours);
    }
}
