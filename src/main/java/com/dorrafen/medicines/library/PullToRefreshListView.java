/*
 * Adapts a ListView to PullToRefreshBase by overriding the hooks that parent declares:
 * createRefreshableView builds the list from the same XML attributes, and the two readiness checks
 * decide whether a pull may start at either edge. Both checks read only the children that are laid
 * out: the start is reached when position 0 is shown and its top is not scrolled past the top
 * padding, the end when the last adapter item is shown and its bottom lies inside the bottom
 * padding. setAdapter and setOnItemClickListener pass straight to the wrapped list.
 */
package com.dorrafen.medicines.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh wrapper of a ListView. The list has no header rows, so item positions are adapter
 * positions.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The XML attributes go to the list too, so list attributes such as android:divider apply.
     */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // Gives the list the platform's list id, so a lookup by android.R.id.list finds it.
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * An empty or not yet laid out list counts as being at its start and at its end.
     */
    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        if (listView.getChildCount() == 0) {
            return true;
        }
        // With a top padding of 8, a first child whose top is 8 counts as ready, while a top of 3
        // means the row is partly scrolled under the padding.
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        int childCount = listView.getChildCount();
        if (childCount == 0) {
            return true;
        }
        View lastChild = listView.getChildAt(childCount - 1);
        // With 20 items the last visible position must be 19, and that row's bottom must not reach
        // into the bottom padding, so a row cut off at the end doesn't count.
        return listView.getLastVisiblePosition() == listView.getCount() - 1
                && lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }
}
