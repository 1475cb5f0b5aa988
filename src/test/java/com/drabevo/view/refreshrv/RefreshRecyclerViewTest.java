/*
 * Tests RefreshRecyclerView under Robolectric with a small BaseRecyclerViewAdapter subclass. The
 * tests cover how the header and footer frame the rows, how rows span a grid, the context each
 * adapter keeps, and when load-more fires. listOf builds a view with a header and loading turned
 * on, and its load listener counts calls in loads. scrollToEnd scrolls to the footer and idles the
 * main looper, so layout and scroll callbacks run before the assertions.
 */
package com.drabevo.view.refreshrv;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefreshRecyclerViewTest {

    /**
     * Header and item rows alike are plain TextViews with a fixed height of 200.
     */
    static class TextAdapter extends BaseRecyclerViewAdapter<String> {
        TextAdapter(List<String> datas) {
            // Each adapter gets its own new activity as context, which
            // eachAdapterKeepsItsOwnContext checks.
            super(Robolectric.setupActivity(Activity.class), datas);
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent, int viewType) {
            return getCommonHolder(parent, viewType);
        }

        @Override
        public RecyclerView.ViewHolder getCommonHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setHeight(200);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindCommonViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(datas.get(position)); // never the footer
        }
    }

    /**
     * JUnit makes a new test instance for each test, so this count starts at 0 in every test.
     */
    private int loads;

    private RefreshRecyclerView listOf(List<String> items, RecyclerView.LayoutManager manager) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RefreshRecyclerView view = new RefreshRecyclerView(activity);
        view.setLayoutManager(manager);
        view.setHasHeader(true);
        view.setLoadable(true);
        view.setOnLoadListener(() -> loads++);
        view.setAdapter(new TextAdapter(items));
        activity.setContentView(view);
        // Runs the posted layout work, so rows are bound before the view is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static void scrollToEnd(RefreshRecyclerView view) {
        // getItemCount includes the header and footer, so this is the footer's position: ten items
        // give a count of 12 and position 11.
        view.getRecyclerView().scrollToPosition(view.getRecyclerView().getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void headerAndFooterFrameTheItemsAndSpanAGridRow() {
        // Five items plus the header and footer give positions 0 to 6: the header at 0, items at 1
        // to 5, the footer at 6. The header and footer take all 3 columns, and an item such as
        // position 3 takes one.
        RefreshRecyclerView view = listOf(new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e")), new GridLayoutManager(null, 3));
        BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) view.getRecyclerView().getAdapter();
        assertEquals(7, adapter.getItemCount());
        assertEquals(BaseRecyclerViewAdapter.TYPE_HEADER, adapter.getItemViewType(0));
        assertEquals(BaseRecyclerViewAdapter.TYPE_COMMON, adapter.getItemViewType(1));
        assertEquals(BaseRecyclerViewAdapter.TYPE_FOOTER, adapter.getItemViewType(6));
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) view.getRecyclerView().getLayoutManager()).getSpanSizeLookup();
        assertEquals(3, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(3));
        assertEquals(3, spans.getSpanSize(6));
        // Position 1 shows datas.get(0), so binding shifts past the header.
        assertEquals("a", ((TextView) view.getRecyclerView().findViewHolderForAdapterPosition(1).itemView).getText().toString());
    }

    @Test
    public void eachAdapterKeepsItsOwnContext() {
        // The assertSame fails if building the second adapter changes the first one's context
        // field.
        TextAdapter first = new TextAdapter(new ArrayList<String>());
        Context context = first.context;
        new TextAdapter(new ArrayList<String>());
        assertSame(context, first.context);
    }

    @Test
    public void loadMoreFiresOnceAtTheEndAndNotOnAnEmptyListOrAfterNoMore() {
        // An empty list has only the header and footer, so reaching the footer must neither call
        // the listener nor mark a load as running.
        RefreshRecyclerView empty = listOf(new ArrayList<String>(), new LinearLayoutManager(null));
        scrollToEnd(empty);
        assertEquals(0, loads);
        assertFalse("no load is marked as running", empty.isLoading());

        List<String> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add("item " + i);
        }
        // Laying out the list alone must not start a load; only scrolling to the end does.
        RefreshRecyclerView view = listOf(items, new LinearLayoutManager(null));
        assertEquals(0, loads);
        scrollToEnd(view);
        assertEquals(1, loads);
        // Scrolls up 10 px and back down, so the end is reached again while the first load still
        // runs.
        view.getRecyclerView().scrollBy(0, -10);
        scrollToEnd(view);
        assertEquals("no second load while one is running", 1, loads);
        assertEquals(BaseRecyclerViewAdapter.FooterViewHolder.STATE_LOADING,
                ((BaseRecyclerViewAdapter) view.getRecyclerView().getAdapter()).getFooterViewHolderState());

        // After no-more, reaching the end calls the listener no more times.
        view.setLoadNoMoreComplete();
        view.getRecyclerView().scrollBy(0, -10);
        scrollToEnd(view);
        assertEquals(1, loads);

        // A refresh turns loading back on, so the next scroll to the end makes the second load.
        view.onRefresh();
        view.getRecyclerView().scrollBy(0, -10);
        scrollToEnd(view);
        assertEquals(2, loads);
    }
}
