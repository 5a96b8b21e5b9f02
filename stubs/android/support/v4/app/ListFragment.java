/*
 * Stand-in for the Android support library's ListFragment: a fragment whose view is a ListView;
 * setListAdapter fills it and a tap on a row calls onListItemClick.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListFragment extends Fragment {

    private ListView mList;
    private ListAdapter mAdapter;

    /** A ListView showing the adapter set so far. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a bare ListView here; the library also wraps it with progress and empty views.
        mList = new ListView(getActivity());
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(mList, view, position, id);
            }
        });
        if (mAdapter != null) {
            mList.setAdapter(mAdapter);
        }
        return mList;
    }

    /** Shows adapter in the list (kept for the list made by a later onCreateView as well). */
    public void setListAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        if (mList != null) {
            mList.setAdapter(adapter);
        }
    }

    /** Called when a row of the list is tapped. */
    public void onListItemClick(ListView l, View v, int position, long id) {
    }
}
