/*
 * Covers the waybill tab on the home screen and the screens it leads to: a logged-out driver is
 * sent to log in, a driver's order shows its goods, a loading code typed on the on-screen keypad
 * completes it, and the completed order then appears in the history list. carry makes the order
 * through the back end and reads its loading code from the back end's log.
 */
package com.drabevo.wcg_drivernew.waybill;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drabevo.view.InputBoxView;
import com.drabevo.view.refreshrv.RefreshRecyclerView;
import com.drabevo.wcg_drivernew.AppTestBase;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.LoginBean;
import com.drabevo.wcg_drivernew.bean.OrderListBean;
import com.drabevo.wcg_drivernew.main.HomeActivity;
import com.drabevo.wcg_drivernew.main.WaybillFragment;
import com.drabevo.wcg_drivernew.user.LoginByPasswordActivity;
import com.drabevo.wcg_drivernew.utils.GsonTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WaybillTest extends AppTestBase {

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static HomeActivity waybillTab() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.home_rbtn_waybill).performClick();
        // Runs the tab switch at once so the fragment's views can be looked up right away.
        home.getSupportFragmentManager().executePendingTransactions();
        return home;
    }

    /** An order of goods 12 for the driver; its loading code, from the stand-in's log. */
    static String carry(LoginBean login) throws Exception {
        String reply = postAs(login, "/Order/CreateOrder", "GoodsId", "12");
        // The reply doubles as the failure message, so a refusal shows what the back end said.
        assertTrue(reply, reply.contains("4000"));
        // The order number is YD plus the id padded to eight digits, so YD00000007 gives 7 once
        // the zeros are stripped.
        int orderId = Integer.parseInt(reply.replaceAll(".*\"Source\":\"YD0*(\\d+)\".*", "$1"));
        // Waits for the back end's log line for this order and returns its six captured digits.
        return awaitMatch("loading code for order " + orderId + ": (\\d{6})");
    }

    private static void type(CodeInputActivity activity, String digits) {
        ViewGroup keyboard = (ViewGroup) activity.findViewById(R.id.code_input_keboard);
        for (char digit : digits.toCharArray()) {
            // The keypad is rows of three: digits 1 to 9 sit at positions 0 to 8 and 0 at position
            // 10, so '5' is position 4 (row 1, column 1) and '0' is row 3, column 1.
            int position = digit == '0' ? 10 : digit - '1';
            ((ViewGroup) keyboard.getChildAt(position / 3)).getChildAt(position % 3).performClick();
        }
    }

    @Test
    public void waybillTabAsksALoggedOutDriverToLogInAndTellsOfNoWaybill() throws Exception {
        HomeActivity home = waybillTab();
        assertEquals("你还没有登录", text(home.findViewById(R.id.waybill_fm_tv_hint)));
        assertEquals(View.GONE, home.findViewById(R.id.title_view_rl_right).getVisibility());
        // A logged-out tab asks for login through a screen started for a result.
        assertEquals(LoginByPasswordActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());

        loggedIn(newPhone());
        HomeActivity again = waybillTab();
        waitFor(() -> "你还没有运单".equals(text(again.findViewById(R.id.waybill_fm_tv_hint))));
        assertEquals(View.VISIBLE, again.findViewById(R.id.waybill_fm_ll_nothing).getVisibility());
    }

    @Test
    public void theWaybillTakesItsLoadingCodeThenStandsInTheHistory() throws Exception {
        LoginBean login = loggedIn(newPhone());
        String code = carry(login);
        HomeActivity home = waybillTab();
        waitFor(() -> home.findViewById(R.id.waybill_fm_ll_have).getVisibility() == View.VISIBLE);
        assertTrue(text(home.findViewById(R.id.waybill_item_tv_no)).startsWith("运单编号：YD"));
        // These texts come from the back end's seeded goods 12.
        assertEquals("天津港", text(home.findViewById(R.id.waybill_item_tv_start)));
        assertEquals("唐山", text(home.findViewById(R.id.waybill_item_tv_end)));
        assertEquals("货物名称：大豆", text(home.findViewById(R.id.waybill_item_tv_type)));
        assertEquals("货场：天津港", text(home.findViewById(R.id.waybill_item_tv_where)));
        assertEquals("船名：远航号", text(home.findViewById(R.id.waybill_item_tv_ship)));
        assertEquals("供货单位：港务物流公司", text(home.findViewById(R.id.waybill_item_tv_for)));
        assertEquals("收货单位：唐山钢铁公司", text(home.findViewById(R.id.waybill_item_tv_get)));

        home.findViewById(R.id.waybill_fm_btn_code).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        CodeInputActivity input = Robolectric.buildActivity(CodeInputActivity.class, request.intent).setup().get();
        InputBoxView boxes = (InputBoxView) input.findViewById(R.id.code_input_ac_ibv_box);
        type(input, "12");
        // Two typed digits advance the box index to 2; the delete key, last in row 3, then drops
        // the second.
        assertEquals(2, boxes.getIndex());
        ((ViewGroup) ((ViewGroup) input.findViewById(R.id.code_input_keboard)).getChildAt(3)).getChildAt(2).performClick(); // delete
        assertEquals("1", boxes.getPassword());
        // Five more digits fill the remaining boxes, giving 111111, or 122222 when 111111 is the
        // real code, so the full entry never matches.
        String wrong = code.equals("111111") ? "22222" : "11111"; // after the "1" left in the first box
        type(input, wrong);
        // Reaching six digits submits the entry and the index returns to 0.
        assertEquals(0, boxes.getIndex());
        waitFor(() -> input.findViewById(R.id.code_input_ac_tv_error).getVisibility() == View.VISIBLE);
        // The back end answers a wrong loading code with Code 4000 but this message and Source 0.
        assertEquals("装货码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());

        type(input, code);
        waitFor(input::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        // Home gets the code screen's result by hand; on it home reloads, and the now-complete
        // order no longer counts as open.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitFor(() -> "你还没有运单".equals(text(home.findViewById(R.id.waybill_fm_tv_hint))));

        home.findViewById(R.id.title_view_rl_right).performClick();
        Intent history = shadowOf(home).getNextStartedActivity();
        assertEquals(WaybillHistoryActivity.class.getName(), history.getComponent().getClassName());
        WaybillHistoryActivity list = Robolectric.buildActivity(WaybillHistoryActivity.class, history).setup().get();
        RecyclerView rows = ((RefreshRecyclerView) list.findViewById(R.id.waybill_history_rrv_main)).getRecyclerView();
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("货物名称：大豆", text(row.findViewById(R.id.waybill_item_tv_type)));
        // The back end stamps both dates at loading, and the row shows them as two dates joined by
        // a long dash.
        assertTrue(text(row.findViewById(R.id.waybill_item_tv_tiem)).matches("\\d{4}-\\d\\d-\\d\\d—\\d{4}-\\d\\d-\\d\\d"));
        assertEquals(View.GONE, list.findViewById(R.id.waybill_history_ll).getVisibility());
    }

    @Test
    public void theCodeButtonWorksOnlyForAnOrderWaitingToLoad() throws Exception {
        loggedIn(newPhone());
        HomeActivity home = waybillTab();
        WaybillFragment fragment = (WaybillFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_ac_fl_main);
        // setInfo is private, so it is called by reflection with hand-made orders.
        Method setInfo = WaybillFragment.class.getDeclaredMethod("setInfo", OrderListBean.Order.class);
        setInfo.setAccessible(true);
        Button code = (Button) home.findViewById(R.id.waybill_fm_btn_code);
        // Status 5 is the back end's waiting-to-load status, which enables the button; 6 disables
        // it and changes its label.
        setInfo.invoke(fragment, order(5));
        assertTrue(code.isEnabled());
        setInfo.invoke(fragment, order(6));
        assertFalse(code.isEnabled());
        assertEquals("请入厂装货", code.getText().toString());
    }

    /**
     * Builds an order with only its number and status, parsed through OrderListBean as a list
     * reply would be.
     */
    private static OrderListBean.Order order(int status) {
        return GsonTool.fromJson("{\"Code\":4000,\"Source\":[{\"OrderNo\":\"YD1\",\"OrderStatus\":" + status + "}]}",
                OrderListBean.class).getSource().get(0);
    }

    @Test
    public void historyWithNoCompletedOrderShowsTheEmptyView() throws Exception {
        loggedIn(newPhone());
        WaybillHistoryActivity list = Robolectric.setupActivity(WaybillHistoryActivity.class);
        waitFor(() -> list.findViewById(R.id.waybill_history_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.waybill_history_rrv_main).getVisibility());
    }
}
