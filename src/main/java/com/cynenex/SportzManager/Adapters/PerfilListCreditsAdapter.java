/*
 * Lists HistoricoCompas entries as two-column rows in list_cell_perfil: the credit amount with a
 * translated label on the left, and the entry's date and time on the right. Rows are recycled
 * through a ViewHolder kept as the view's tag. Because of this, lookups and typeface setup happen
 * once per inflated row, and each call to getView only rewrites the two texts.
 */
package com.cynenex.SportzManager.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynenex.SportzManager.Classes.HistoricoCompas;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.Utils;

import java.util.ArrayList;

public class PerfilListCreditsAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<HistoricoCompas> list;

    public PerfilListCreditsAdapter(Context context, ArrayList<HistoricoCompas> list ) {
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
        // The position doubles as the id, so ids are not tied to an entry if the list changes.
        return position;
    }

    static class ViewHolder {
        public TextView left_text;
        public TextView right_text;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        HistoricoCompas hc = list.get(position);


        if(convertView==null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater= (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_cell_perfil, null);

            viewHolder.left_text = (TextView) convertView.findViewById(R.id.left_text);
            viewHolder.right_text = (TextView) convertView.findViewById(R.id.right_text);

            // Typefaces are set only when a row is inflated, since recycled rows keep them.
            viewHolder.left_text.setTypeface(Utils.font_MuseoSans_100(mContext));
            viewHolder.right_text.setTypeface(Utils.font_MuseoSans_100(mContext));

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // An entry of 50 credits shows as "50" followed by the label from the string resources, so
        // the label follows the device language.
        viewHolder.left_text.setText(hc.getCreditos() + " " + mContext.getResources().getString(R.string.creditos));
        // Concatenating with "" turns whatever getData_hora returns into its string form.
        viewHolder.right_text.setText(hc.getData_hora()+"");

        return convertView;
    }
}
