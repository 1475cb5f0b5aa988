/*
 * Estimates how tall a GridView or ListView needs to be to show all its items. It measures only
 * the first adapter item, with no size limit, and multiplies that height by the number of rows or
 * items, so the result is exact only when every item is as tall as the first. MeasureView measures
 * any view with no size limit.
 */
package com.drabevo.utils;

import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

public class MeasureViewUtil {

    public static int getGridViewHeight(GridView gridView, int numColumns) {
        Adapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int totalHeight = 0;
        if (adapter.getCount() > 0) {
            View listItem = adapter.getView(0, null, gridView);
            // A MeasureSpec of 0 means UNSPECIFIED with size 0, so the item takes its natural
            // height.
            listItem.measure(0, 0);
            totalHeight = listItem.getMeasuredHeight();
        }
        // Rows are rounded up. For example, 7 items in 3 columns gives ceil(2.33) = 3 rows.
        int rows = (int) Math.ceil((double) adapter.getCount() / numColumns);
        return totalHeight * rows;
    }


    // 计算ListView高度
    public static int getListViewHeight(ListView listView) {
        // 获取listview的adapter
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        // 以第一项的高度作为每项高度
        int totalHeight = 0;
        if (adapter.getCount() > 0) {
            View listItem = adapter.getView(0, null, listView);
            listItem.measure(0, 0);
            totalHeight = listItem.getMeasuredHeight();
        }
        // 总项数
        int totalItemCount = adapter.getCount();
        return totalHeight * totalItemCount;

    }

    public static int[] MeasureView(View view) {
        int[] side = new int[2];
        int tWidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int tHeight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(tWidth, tHeight);
        // The order is reversed from what the names suggest: index 0 holds the height and index 1
        // the width.
        side[1] = view.getMeasuredWidth();
        side[0] = view.getMeasuredHeight();
        return side;
    }
}
