package com.cynenex.SportzManager.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynenex.SportzManager.Classes.MyData;
import com.cynenex.SportzManager.R;

import java.util.ArrayList;

/**
 * Lists MyData entries, showing either "month year" or the year alone.
 */
public class ScoreDatesAdapter extends BaseAdapter
{
    private final Context context;
    private final ArrayList<MyData> dates;
    private final String[] months;

    public ScoreDatesAdapter(Context context, ArrayList<MyData> dates)
    {
        this.context = context;
        this.dates = dates;

        // Month names are loaded once. date.month is used directly as an index into this array, so
        // it must be zero-based and within the array's length.
        months = context.getResources().getStringArray(R.array.months);
    }

    /**
     * Returns the number of items
     *
     * @return the number of items
     */
    @Override
    public int getCount() {
        return dates.size();
    }

    /**
     * Returns the item at the given position.
     *
     * @param position the position of the item
     * @return the item
     */
    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    /**
     * Returns the ID of the item at the given position.
     *
     * @param position the position of the item
     * @return the ID of the item
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Gets a View that displays the date at the specified position in the data set, inflating
     * it from an XML layout file when no View can be recycled.
     *
     * @param position    the position of the item in the data set of the adapter
     * @param convertView the View to recycle, can be null
     * @param parent      the ViewGroup that is used for inflation
     * @return The View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyData date = dates.get(position);

        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_cell_score_date, null);

            ViewHolder holder = new ViewHolder();
            holder.date_text = (TextView) convertView.findViewById(R.id.date_text);

            convertView.setTag(holder);
        }

        // The holder is read from the tag on both paths; for a new row it was set just above.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A negative month marks a year-only entry. For example, month 0 with year Y shows the
        // first array entry, a space, then Y.
        if (date.month > -1) {
            holder.date_text.setText(months[date.month] + " " + date.year);
        }
        else {
            // The empty-string prefix turns the year into text before it is passed to setText.
            holder.date_text.setText("" +date.year);
        }

        return convertView;
    }

    /*
     *
     *
     *   UI Elements
     *
     *
     *
     * */
    static class ViewHolder {
        public TextView date_text;
    }
}
