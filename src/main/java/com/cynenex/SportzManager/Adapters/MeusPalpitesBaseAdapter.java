/*
 * Shows a list of GameOld predictions as list_cell_palpites rows, each with a date line, the
 * competition, both teams and their results. getView reuses recycled rows through a ViewHolder
 * stored as the row's tag, so view lookups and typeface setup run only when a row is first
 * inflated. The type given to the constructor decides whether the points panel is shown. Dates
 * arrive as "yyyy-MM-dd HH:mm:ss" strings and are rewritten into a day label and an hour label.
 */
package com.cynenex.SportzManager.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynenex.SportzManager.Classes.GameOld;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MeusPalpitesBaseAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Fixed for the adapter's life; only the value 1 changes anything in getView, where it swaps
     * the right-hand panel for the points panel.
     */
    private int type;
    /**
     * The caller's list is stored as given, so later changes to it appear after
     * notifyDataSetChanged.
     */
    private ArrayList<GameOld> list;

    // used for parsing data and hours
    private static final SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final DateFormat df = new SimpleDateFormat("dd MMMM yyyy");
    private static final DateFormat hourf = new SimpleDateFormat("HH:mm");

    public MeusPalpitesBaseAdapter(Context context, int type, ArrayList<GameOld> list){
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

        // The position doubles as the id, so ids do not stay attached to a game when the list
        // changes.
        return position;
    }

    static class ViewHolder {
        RelativeLayout layout_right;
        RelativeLayout layout_right_win;
        RelativeLayout layout_right_lost;
        TextView palpites_date_label_1;
        TextView palpites_date_label_2;
        TextView left_result;
        TextView right_result;
        TextView team_left;
        TextView team_right;
        TextView win_points;
        ImageView image_points;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        GameOld g = list.get(position);

        if(convertView==null) {
            // Inflating with a null parent means the root layout params from the XML are not
            // applied at this point.
            LayoutInflater inflater= (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_cell_palpites, null);

            viewHolder = new ViewHolder();

            viewHolder.layout_right = (RelativeLayout) convertView.findViewById(R.id.layout_right);
            viewHolder.palpites_date_label_1 = (TextView) convertView.findViewById(R.id.palpites_date_label_1);
            viewHolder.palpites_date_label_2 = (TextView) convertView.findViewById(R.id.palpites_date_label_2);
            viewHolder.team_left = (TextView) convertView.findViewById(R.id.team_left);
            viewHolder.left_result = (TextView) convertView.findViewById(R.id.left_result);
            viewHolder.right_result = (TextView) convertView.findViewById(R.id.right_result);
            viewHolder.team_right = (TextView) convertView.findViewById(R.id.team_right);
            viewHolder.layout_right_win = (RelativeLayout) convertView.findViewById(R.id.layout_right_win);
            viewHolder.win_points = (TextView) convertView.findViewById(R.id.win_points);
            viewHolder.image_points = (ImageView) convertView.findViewById(R.id.image_points);

            // Set Typefaces
            viewHolder.palpites_date_label_1.setTypeface(Utils.font_MuseoSans_100(mContext));
            viewHolder.palpites_date_label_2.setTypeface(Utils.font_MuseoSans_100(mContext));
            viewHolder.team_left.setTypeface(Utils.font_MuseoSans_500(mContext));
            viewHolder.left_result.setTypeface(Utils.font_MuseoSans_500(mContext));
            viewHolder.right_result.setTypeface(Utils.font_MuseoSans_500(mContext));
            viewHolder.team_right.setTypeface(Utils.font_MuseoSans_500(mContext));
            viewHolder.win_points.setTypeface(Utils.font_MuseoSans_500(mContext));

            // The holder goes into the tag so that later calls with this convertView can skip
            // findViewById.
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Visibility is only set for type 1; for other types the panels keep their state from the
        // inflated layout.
        if(type==1) {
            viewHolder.layout_right.setVisibility(View.INVISIBLE);
            viewHolder.layout_right_win.setVisibility(View.VISIBLE);
            viewHolder.win_points.setText(g.getWin_points()+"");
            // A score of "0" gets the red image, background and text colour; any other value gets
            // the green set. Both branches set all three, so a recycled row never keeps the
            // previous game's colours.
            if(g.getWin_points().equals("0")) {
                viewHolder.image_points.setImageResource(R.drawable.red_score_img);
                viewHolder.win_points.setBackgroundResource(R.drawable.rounded_corners_red);
                viewHolder.win_points.setTextColor(mContext.getResources().getColor(R.color.red_not_win));
            }
            else {
                viewHolder.image_points.setImageResource(R.drawable.points);
                viewHolder.win_points.setBackgroundResource(R.drawable.bkg_points);
                viewHolder.win_points.setTextColor(mContext.getResources().getColor(R.color.prizes_green));
            }
        }

        try {
            // A time of 20:45:00 ends up as "20:45" on the second label, while this label gets the
            // day, month name and year.
            viewHolder.palpites_date_label_1.setText(df.format(hourFormat.parse(g.getDate())));
        } catch (ParseException e) {
            // A single space overwrites the text so that a recycled row does not go on showing
            // another game's date.
            viewHolder.palpites_date_label_1.setText(" ");
        }
        try {
            viewHolder.palpites_date_label_2.setText(" / "+g.getCompetition_name()+" / "+hourf.format(hourFormat.parse(g.getDate())));
        } catch (ParseException e) {
            // If parsing fails the competition is still shown, only without the hour.
            viewHolder.palpites_date_label_2.setText(" / "+g.getCompetition_name());
        }

        viewHolder.team_left.setText(g.getHomeTeam());
        viewHolder.left_result.setText(g.getHomeTeam_result());
        viewHolder.right_result.setText(g.getAwayTeam_result());
        viewHolder.team_right.setText(g.getAwayTeam());

        return convertView;
    }
}
