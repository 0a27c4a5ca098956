/*
 * Sets a ListView's height to the sum of its measured rows plus the dividers between them, so the
 * list can show every row without scrolling itself.
 */
package com.dorrafen.medicines.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView工具类
 */
public class ListViewUtils {

    /**
     * 按所有子项的高度设置ListView的高度，用于ScrollView中嵌套ListView
     */
    public static void setListViewHeightBasedOnChildren(ListView _listView) {
        ListAdapter listAdapter = _listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row gets a new view with no convertView, so every item is inflated once per
            // call.
            View listItem = listAdapter.getView(i, null, _listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // regardless of the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = _listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 50px with a 2px divider give 150 + 2 * 2 =
        // 154.
        params.height = totalHeight + (_listView.getDividerHeight() * (listAdapter.getCount() - 1));
        _listView.setLayoutParams(params);
    }
}
