/*
 * Runs NoticeActivity against the back end: the first page, paging at the footer, the no-more
 * footer text, and refreshing. A second test makes the notice list address fail to check that
 * failed calls end their spinner and allow a later retry.
 */
package com.drabevo.wcg_drivernew.home;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drabevo.view.refreshrv.RefreshRecyclerView;
import com.drabevo.wcg_drivernew.AppTestBase;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.data.UrlConstant;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class NoticeActivityTest extends AppTestBase {

    @Test
    public void noticeBoardListsPagesAndRefreshes() throws Exception {
        NoticeActivity activity = Robolectric.setupActivity(NoticeActivity.class);
        RefreshRecyclerView refresh = (RefreshRecyclerView) activity.findViewById(R.id.notice_ac_rrv_notice);
        RecyclerView list = refresh.getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() == 16); // a page of 15, and the footer
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("公告17", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notice_item_tv_title)).getText().toString());

        // Position 15 is the footer; reaching it asks for page 2.
        list.scrollToPosition(15);
        // Page 2 adds two notices: 17 rows plus the footer make 18.
        waitFor(() -> list.getAdapter().getItemCount() == 18);
        list.scrollToPosition(17);
        // Once no more pages remain, the footer text changes to the no-more message.
        waitFor(() -> list.findViewHolderForAdapterPosition(17) != null && "没有更多了".equals(
                ((TextView) list.findViewHolderForAdapterPosition(17).itemView.findViewById(R.id.recyclerview_footer_tv)).getText().toString()));

        list.scrollToPosition(0); // a pull to refresh starts at the top
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        refresh.onRefresh();
        // A refresh reloads only the first page, so the count goes back to 16 and the spinner
        // stops.
        waitFor(() -> list.getAdapter().getItemCount() == 16 && !refresh.isRefreshing());
    }

    @Test
    public void aFailedRefreshOrPageEndsItsSpinnerAndThePageIsAskedForAgain() throws Exception {
        NoticeActivity activity = Robolectric.setupActivity(NoticeActivity.class);
        RefreshRecyclerView refresh = (RefreshRecyclerView) activity.findViewById(R.id.notice_ac_rrv_notice);
        RecyclerView list = refresh.getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        // From here on each NoticeList request throws an IOException, both for the refresh and for
        // page 2.
        offline(UrlConstant.NoticeList);
        refresh.onRefresh();
        replies();
        assertFalse(refresh.isRefreshing());
        list.scrollToPosition(15);
        waitFor(() -> list.findViewHolderForAdapterPosition(15) != null);
        // Handles the failed page 2 reply; isLoading must then be false, or no later load could
        // start.
        replies(); // page 2 fails
        assertFalse(refresh.isLoading());

        online();
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Scrolling back to the footer must ask for page 2 again, which now succeeds.
        list.scrollToPosition(15); // page 2 is asked for again
        waitFor(() -> list.getAdapter().getItemCount() == 18);
    }
}
