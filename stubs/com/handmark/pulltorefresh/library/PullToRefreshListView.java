/*
 * Stand-in for the Pull To Refresh library's PullToRefreshListView: a PullToRefreshBase around a
 * ListView. The ListView has one header row (the pull text), so adapter rows start at position 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A ListView with header as its first row, which cannot be tapped. */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs, View header) {
        ListView listView = new ListView(context);
        listView.addHeaderView(header, null, false);
        return listView;
    }

    /** The first row is shown with its top in view (or the list has no rows laid out). */
    @Override
    protected boolean isReadyForPull() {
        ListView listView = getRefreshableView();
        if (listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }
}
