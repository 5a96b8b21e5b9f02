/*
 * Supplies ListView rows for a ranking, one per user, showing the user's picture, name, points and
 * a place label. The place comes from the row position, so the list must already be sorted
 * best-first. getView inflates list_cell_user_ranking only when no view is recycled, and caches
 * its four child views in a ViewHolder stored as the view's tag. The context must be a MyActivity,
 * because every bind casts it to download the user's picture into the row, with
 * imagem_perfil_default as the fallback.
 */
package com.cynenex.SportzManager.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynenex.SportzManager.Classes.RankingUser;
import com.cynenex.SportzManager.MyActivity;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.Utils;

import java.util.ArrayList;

public class RankingUserBaseAdapter extends BaseAdapter
{
    private Context mContext;
    /**
     * Backing list read by getCount, getItem and getView. The constructor keeps the caller's
     * reference, so a caller that changes the list must then call notifyDataSetChanged.
     */
    private ArrayList<RankingUser> listUsers;

    // Constructor
    public RankingUserBaseAdapter(Context c, ArrayList<RankingUser> listUsers)
    {
        this.mContext = c;
        this.listUsers = listUsers;
    }

    @Override
    public int getCount()
    {
        return listUsers.size();
    }

    @Override
    public Object getItem(int position)
    {
        return listUsers.get(position);
    }

    @Override
    public long getItemId(int pos)
    {
        // IDs follow positions, so a user's ID changes whenever the list order changes.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        final RankingUser ranking_user_obj = listUsers.get(position);

        // Only a fresh view is inflated and has its children looked up. A recycled view brings its
        // ViewHolder back through getTag.
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_cell_user_ranking, null);

            holder = new ViewHolder();
            holder.user_image = (ImageView) convertView.findViewById(R.id.user_image);
            holder.username = (TextView) convertView.findViewById(R.id.username);
            holder.user_points = (TextView) convertView.findViewById(R.id.user_points);
            holder.user_position = (TextView) convertView.findViewById(R.id.user_position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Fonts, texts, picture and background are all set again on every bind, because a recycled
        // row still shows whichever user it held before.
        holder.username.setTypeface(Utils.font_MuseoSans_300(mContext));
        holder.user_points.setTypeface(Utils.font_MuseoSans_500(mContext));
        holder.user_position.setTypeface(Utils.font_MuseoSans_700(mContext));

        ((MyActivity)mContext).downloadAndShowImage(holder.user_image, ranking_user_obj.getPicture(),true,R.drawable.imagem_perfil_default);
        holder.username.setText(ranking_user_obj.getUsername());
        holder.user_points.setText(ranking_user_obj.getPoints()+"");
        // The place label is one-based: position 0 shows "1º" and position 9 shows "10º".
        holder.user_position.setText((position+1)+"º");

        // Positions 0 to 4 get five shades, and every later row reuses the fifth, so position 7
        // also gets ranking_green_fifth_cell. Because every case sets a colour, no row keeps a
        // recycled row's old colour.
        switch (position)
        {
            case 0:
                convertView.setBackgroundResource(R.color.ranking_green_first_cell);
                break;
            case 1:
                convertView.setBackgroundResource(R.color.ranking_green_second_cell);
                break;
            case 2:
                convertView.setBackgroundResource(R.color.ranking_green_third_cell);
                break;
            case 3:
                convertView.setBackgroundResource(R.color.ranking_green_fourth_cell);
                break;
            case 4:
                convertView.setBackgroundResource(R.color.ranking_green_fifth_cell);
                break;
            default:
                convertView.setBackgroundResource(R.color.ranking_green_fifth_cell);
                break;
        }

        return convertView;
    }

    /*
    *
    *   UI Elements
    *
    * */
    static class ViewHolder {
        public ImageView user_image;

        public TextView user_position;
        public TextView username;
        public TextView user_points;
    }
}
