/*
 * Drives the home screen's goods list in Robolectric for a freshly logged-in driver. openGoodsList
 * stores the controller, activity and list views in fields, and row and the test bodies then share
 * them, so a test must call openGoodsList before row. row scrolls a position into view and waits
 * for its holder, which is how each test reaches a row that the list has not yet bound. The tests
 * cover the notice header and goods rows, paging to the footer, refreshing, the distance check
 * before carrying, failing replies, a recycled row and the 50 km limit of isfar.
 */
package com.drabevo.wcg_drivernew.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.drabevo.view.MyDialog;
import com.drabevo.view.refreshrv.BaseRecyclerViewAdapter;
import com.drabevo.view.refreshrv.RefreshRecyclerView;
import com.drabevo.wcg_drivernew.AppTestBase;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.adapter.GoodsAdapter;
import com.drabevo.wcg_drivernew.bean.GoodsListBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;
import com.drabevo.wcg_drivernew.goods.GoodsLocationActivity;
import com.drabevo.wcg_drivernew.home.NoticeActivity;
import com.drabevo.wcg_drivernew.utils.GsonTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestBase {

    /**
     * Filled by openGoodsList and read by row and the tests; before openGoodsList runs, list is
     * null and row fails.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private RefreshRecyclerView goods;
    private RecyclerView list;

    /**
     * Logs in a new phone, runs HomeActivity through its whole start-up lifecycle, and waits until
     * the adapter reports 17 items, the first page with the notice header at position 0. It
     * returns the inner RecyclerView of the refresh wrapper.
     */
    private RecyclerView openGoodsList() throws Exception {
        loggedIn(newPhone());
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        goods = (RefreshRecyclerView) home.findViewById(R.id.home_fm_rrv_main);
        list = goods.getRecyclerView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 17);
        return list;
    }

    /** The row of the adapter position, scrolled into view. */
    private View row(int position) throws Exception {
        // The scroll comes first because findViewHolderForAdapterPosition returns null for a
        // position that is not laid out, so the holder is dereferenced only after the wait.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The cast is unchecked, so id must name a TextView inside parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void goodsListShowsNoticesAndRowsPagesToTheEndAndRefreshes() throws Exception {
        openGoodsList();
        View header = row(0);
        assertEquals("公告17", text(header, R.id.goods_header_tv_title1));
        assertEquals("公告16", text(header, R.id.goods_header_tv_title2));
        View first = row(1);
        assertEquals("日照港", text(first, R.id.goods_item_tv_start));
        assertEquals("北京", text(first, R.id.goods_item_tv_end));
        assertEquals("煤炭", text(first, R.id.goods_item_tv_goods));
        assertEquals("顺达号", text(first, R.id.goods_item_tv_belong));
        assertEquals("1350吨", text(first, R.id.goods_item_tv_remind));
        // tv_cnt repeats the harbour, here the same value as the start field.
        assertEquals("日照港", text(first, R.id.tv_cnt));

        // Binding position 16, the last row of page one, asks for the next page, and the count
        // then goes from 17 to 19.
        row(16);
        waitFor(() -> list.getAdapter().getItemCount() == 19);
        row(0).performClick(); // the notice board covers home, then Back
        // getNextStartedActivity removes the intent it returns, so later checks see only
        // activities started after this click.
        assertEquals(NoticeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The activity goes through pause, stop, restart and resume, as when the notice screen
        // closes, before paging on.
        controller.pause().stop().restart().resume();
        row(18); // the page after the last one loaded: none, so no row shows twice
        waitFor(() -> !goods.isLoading());
        // The count is still 19 because the empty page adds nothing, and position 18 is the footer
        // with the no-more text.
        assertEquals(19, list.getAdapter().getItemCount());
        assertEquals("没有更多了", text(list.findViewHolderForAdapterPosition(18).itemView, R.id.recyclerview_footer_tv));

        row(0); // a pull to refresh starts at the top
        // onRefresh is called directly, so no swipe gesture is simulated; after both replies the
        // count falls back to 17, the first page only.
        goods.onRefresh();
        repliesHandled(); // the goods and the notices
        assertEquals(17, list.getAdapter().getItemCount());
        row(16); // after a refresh the end loads the next page again
        waitFor(() -> list.getAdapter().getItemCount() == 19);

        // Tapping the body of row 1, not its carry button, opens the location screen with the
        // goods id as the Id extra, 17 here; getIntExtra would give 0 if the extra were missing.
        row(1).findViewById(R.id.goods_item_ll_total).performClick();
        Intent location = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsLocationActivity.class.getName(), location.getComponent().getClassName());
        assertEquals(17, location.getIntExtra("Id", 0));
    }

    @Test
    public void carryingFarGoodsIsRefusedAndNearGoodsBecomeTheWaybill() throws Exception {
        openGoodsList();
        row(1).findViewById(R.id.goods_item_btn_carry).performClick(); // no fix of the truck yet
        // Without a truck position no distance can be computed, so a toast refuses the carry
        // before any dialog opens.
        assertEquals("无法计算与港口的距离，请稍后重试", ShadowToast.getTextOfLatestToast());
        DataConstant.carLatlng = new LatLng(39.0, 117.72); // at Tianjin harbour
        row(1).findViewById(R.id.goods_item_btn_carry).performClick(); // Rizhao, about 500 km away
        // The far case uses a one-button MyDialog: the no button is GONE, and only yes is left to
        // close it.
        MyDialog alert = (MyDialog) ShadowDialog.getLatestDialog();
        assertEquals("请在距离港口50公里内点击承运", text(alert.getWindow().getDecorView(), R.id.tv_info_layout_mydialog));
        assertEquals(View.GONE, alert.findViewById(R.id.btn_no_layout_mydialog).getVisibility());
        alert.findViewById(R.id.btn_yes_layout_mydialog).performClick();

        row(6).findViewById(R.id.goods_item_btn_carry).performClick(); // Tianjin
        MyDialog confirm = (MyDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要承运此货源吗?", text(confirm.getWindow().getDecorView(), R.id.tv_info_layout_mydialog));
        // Confirming a near goods posts the carry; on success a toast shows and the home turns to
        // the waybill view.
        confirm.findViewById(R.id.btn_yes_layout_mydialog).performClick();
        waitFor(() -> "承运成功".equals(ShadowToast.getTextOfLatestToast()));
        // The waybill layout may not exist yet, so each poll looks it up again and null-checks it
        // before reading its visibility.
        waitFor(() -> home.findViewById(R.id.waybill_fm_ll_have) != null
                && home.findViewById(R.id.waybill_fm_ll_have).getVisibility() == View.VISIBLE);
        assertTrue(text(home.findViewById(R.id.waybill_fm_ll_have), R.id.waybill_item_tv_type).contains("大豆"));
    }

    @Test
    public void failedRepliesEndTheSpinnersAndTheGoodsShowWithoutNotices() throws Exception {
        // Only the notice list fails, so the goods still arrive and the wait for 17 items in
        // openGoodsList still succeeds.
        offline(UrlConstant.NoticeList);
        openGoodsList(); // the goods, though the notices never came
        // Now the goods request fails too, and both the refresh spinner and the load-more state
        // must be cleared after the failed reply.
        offline(UrlConstant.CarOwnerFreightList);
        goods.onRefresh();
        replies();
        assertFalse(goods.isRefreshing());
        row(16);
        replies(); // page 2 fails
        assertFalse(goods.isLoading());
        online();
        // Scrolling to row 1 and back to 16 binds the last row again, which is what requests page
        // 2 again once requests succeed.
        row(1);
        row(16); // page 2 is asked for again
        waitFor(() -> list.getAdapter().getItemCount() == 19);
    }

    @Test
    public void aReusedRowShowsNoHarbourOfTheGoodsBefore() {
        // A plain Activity supplies the context, and the adapter is built from JSON parsed by
        // GsonTool, so no request is made.
        Activity activity = Robolectric.setupActivity(Activity.class);
        GoodsAdapter adapter = new GoodsAdapter(activity, GsonTool.fromJson("{\"Source\":[{\"Freighter\":\"顺达号\",\"Harbour\":\"日照港\"},"
                + "{\"Freighter\":\"远洋号\",\"Harbour\":\"\"}]}", GoodsListBean.class).getSource());
        // Binding one holder twice mimics recycling: the second goods has an empty Harbour, so it
        // must hide the tv_cnt that the first binding made visible.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), BaseRecyclerViewAdapter.TYPE_COMMON);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_cnt).getVisibility());
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_cnt).getVisibility());
    }

    @Test
    public void goodsFartherThanFiftyKilometresAreFar() {
        // HomeFragment is built with a null argument and never attached; only isfar is called.
        HomeFragment fragment = new HomeFragment(null);
        LatLng harbour = new LatLng(39.0, 117.72);
        // At about 111.2 km per degree of latitude, 0.449 degrees is 49.9 km, under the limit, and
        // 0.4505 degrees is 50.1 km, over it, so both sides of 50 km are checked.
        assertFalse(fragment.isfar(DistanceUtil.getDistance(harbour, new LatLng(39.449, 117.72)))); // 49.9 km
        assertTrue(fragment.isfar(DistanceUtil.getDistance(harbour, new LatLng(39.4505, 117.72)))); // 50.1 km
    }
}
