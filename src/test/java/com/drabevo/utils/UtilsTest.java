/*
 * Checks StringUtil's index-based edits and MeasureViewUtil's height sums under Robolectric. In
 * these StringUtil calls a range includes its start and excludes its end.
 */
package com.drabevo.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void stringUtilEditsAndSearches() {
        // Index 2 inserts before the third character, after 京A.
        assertEquals("京A·12345", StringUtil.insert("京A12345", 2, "·"));
        assertEquals("cba", StringUtil.reverse("abc"));
        // Indexes 1 to 3 of abcd cover bc, so replace gives a-d and delete gives ad.
        assertEquals("a-d", StringUtil.replace("abcd", 1, 3, "-"));
        assertEquals("ad", StringUtil.delete("abcd", 1, 3));
        assertEquals(2, StringUtil.index("abcd", "cd"));
        assertEquals(-1, StringUtil.index("abcd", "x"));
    }

    @Test
    public void measureViewUtilGivesGridRowsAndListItemsTheFirstItemsHeight() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Every item view is 40 pixels tall, so the expected heights are plain multiples.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, 0, Collections.nCopies(7, "x")) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView view = new TextView(getContext());
                view.setHeight(40);
                return view;
            }
        };
        GridView grid = new GridView(activity);
        grid.setAdapter(adapter);
        // Seven items in three columns fill three rows: 3 times 40 is 120.
        assertEquals(3 * 40, MeasureViewUtil.getGridViewHeight(grid, 3));
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        // The list counts all seven items: 7 times 40 is 280.
        assertEquals(7 * 40, MeasureViewUtil.getListViewHeight(list));
    }
}
