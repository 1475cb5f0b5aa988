/*
 * Shows the signed-in user's completed orders in a vertical list that is filled from one server
 * request. init sets up the title bar's back button, attaches an adapter over an empty list, turns
 * off pull-to-refresh, the header and load-more, and then calls getHistoryOrders. The request
 * callback either hands the returned orders to the adapter or swaps the list for the empty layout.
 * init uses the views that findView looks up, so findView must run before it.
 */
package com.drabevo.wcg_drivernew.waybill;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.drabevo.base.BaseAppCompatActivity;
import com.drabevo.okhttp.OKHttpCallback;
import com.drabevo.view.TitleView;
import com.drabevo.view.refreshrv.RefreshRecyclerView;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.adapter.WaybillHistoryAdapter;
import com.drabevo.wcg_drivernew.bean.OrderListBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;
import com.drabevo.wcg_drivernew.utils.WCGHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史运单
 */

public class WaybillHistoryActivity extends BaseAppCompatActivity {

    RefreshRecyclerView historyListRRV;
    LinearLayout emptyLL;
    TitleView titleView;

    /**
     * Created in init over an empty list, and refilled through update when a response carries
     * orders.
     */
    WaybillHistoryAdapter adapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waybill_history_list_ac);
    }

    @Override
    protected void findView() {
        historyListRRV = (RefreshRecyclerView) findViewById(R.id.waybill_history_rrv_main);
        emptyLL = (LinearLayout) findViewById(R.id.waybill_history_ll);
        titleView = (TitleView) findViewById(R.id.waybill_history_title);
    }

    @Override
    protected void init() {
        titleView.setTitle("历史运单");
        titleView.setLeftImage(R.drawable.back);
        titleView.setOnLeftClickListener(new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
        // The list starts blank; rows only appear once the request returns a non-empty source.
        List<OrderListBean.Order> orders = new ArrayList<>();
        adapter = new WaybillHistoryAdapter(this, orders);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyListRRV.setLayoutManager(linearLayoutManager);
        historyListRRV.setAdapter(adapter);
        // With refresh and load-more both off, getHistoryOrders runs only once, from init, so only
        // the first page is ever requested.
        historyListRRV.setRefreshable(false);
        historyListRRV.setHasHeader(false);
        historyListRRV.setLoadable(false);
        getHistoryOrders();
    }



    private void getHistoryOrders() {
        Map<String, String> maps = new HashMap<>();
        // Needs DataConstant.loginBean to be set before this screen opens, because the customer id
        // is read from its source.
        maps.put("CustomerId",DataConstant.loginBean.getSource().getUserId());
        // Page index 0 with page size 15 asks for the first page only, so this screen asks for no
        // more than 15 orders.
        maps.put("PageIndex","0");
        maps.put("PageSize","15");
        WCGHttpUtils.post(UrlConstant.CarOwnerCompleteOrderList, maps, new OKHttpCallback<OrderListBean>() {
            @Override
            public void onRespond(OrderListBean result) {
                // Only result code 4000 changes the views; any other code, like onFailed below,
                // leaves both the list and the emptyLL layout in their layout-file state.
                if (result.getCode() == 4000) {
                    // A null or empty source hides the list and shows emptyLL instead, so the adapter
                    // keeps its previous contents.
                    if(result.getSource() != null && result.getSource().size() != 0){
                        adapter.update(result.getSource());
                        historyListRRV.setVisibility(View.VISIBLE);
                        emptyLL.setVisibility(View.GONE);
                    } else {
                        historyListRRV.setVisibility(View.GONE);
                        emptyLL.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailed(IOException e) {

            }
        });
    }
}
