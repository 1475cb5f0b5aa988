/*
 * Shows the driver's current waybill, which is the first order of a carriage-order list request,
 * or a hint when there is none or the user is logged out. getOrders fetches the list and keeps its
 * first entry in the order field, which the load-code button and the navigation icon read. Until a
 * non-empty response arrives that field is null, and both clicks then do nothing. Any screen that
 * returns RESULT_OK to this fragment, whether login or code entry, triggers a new fetch, so the
 * order details and button state are reloaded after each step.
 */
package com.drabevo.wcg_drivernew.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevo.base.BaseFragment;
import com.drabevo.okhttp.OKHttpCallback;
import com.drabevo.utils.StringUtil;
import com.drabevo.view.TitleView;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.OrderListBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;
import com.drabevo.wcg_drivernew.user.LoginByPasswordActivity;
import com.drabevo.wcg_drivernew.utils.ToastUtil;
import com.drabevo.wcg_drivernew.utils.WCGHttpUtils;
import com.drabevo.wcg_drivernew.waybill.CodeInputActivity;
import com.drabevo.wcg_drivernew.waybill.NavigationActivity;
import com.drabevo.wcg_drivernew.waybill.WaybillHistoryActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WaybillFragment extends BaseFragment implements View.OnClickListener {
    TitleView title;
    Button codeBTN;
    LinearLayout nothingLL;
    LinearLayout haveLL;
    TextView hintTV;
    TextView numTV;
    TextView startTV;
    TextView endTV;
    TextView typeTV;
    TextView whereTV;
    TextView shipNOTV;
    TextView forTV;
    TextView getTV;
    TextView timeTV;
    ImageView navigationIV;

    /**
     * The order currently shown, replaced on each non-empty response; null until the first one.
     */
    OrderListBean.Order order;

    /**
     * Request codes for code entry and login; onActivityResult handles both the same way.
     */
    private final int CODE_INPUT = 1001;
    private final int LOGIN = 1002;

    public WaybillFragment() {
    }

    public WaybillFragment(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setResource(R.layout.waybill_fm);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void findView(View v) {
        title = (TitleView) v.findViewById(R.id.waybill_fm_ttv_title);
        codeBTN = (Button) v.findViewById(R.id.waybill_fm_btn_code);
        nothingLL = (LinearLayout) v.findViewById(R.id.waybill_fm_ll_nothing);
        haveLL = (LinearLayout) v.findViewById(R.id.waybill_fm_ll_have);
        hintTV = (TextView) v.findViewById(R.id.waybill_fm_tv_hint);
        navigationIV = (ImageView) v.findViewById(R.id.waybill_list_item_iv_navigation);
        numTV = (TextView) v.findViewById(R.id.waybill_item_tv_no);
        startTV = (TextView) v.findViewById(R.id.waybill_item_tv_start);
        endTV = (TextView) v.findViewById(R.id.waybill_item_tv_end);
        typeTV = (TextView) v.findViewById(R.id.waybill_item_tv_type);
        whereTV = (TextView) v.findViewById(R.id.waybill_item_tv_where);
        shipNOTV = (TextView) v.findViewById(R.id.waybill_item_tv_ship);
        forTV = (TextView) v.findViewById(R.id.waybill_item_tv_for);
        getTV = (TextView) v.findViewById(R.id.waybill_item_tv_get);
        timeTV = (TextView) v.findViewById(R.id.waybill_item_tv_tiem);
    }

    @Override
    public void init(Bundle savedInstanceState) {

        title.setTitle("运单");
        title.setRightText("历史运单");
        title.setOnRightClickListener(new TitleView.OnRightClickListener() {

            @Override
            public void onRightClick(View v) {
                // Without a session the history link starts login for a result, so a successful
                // login reloads the orders through onActivityResult.
                if (DataConstant.loginBean == null) {
                    Toast.makeText(activity, "请先登录", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(activity, LoginByPasswordActivity.class);
                    startActivityForResult(intent, LOGIN);
                } else {
                    startActivity(new Intent(getActivity(),
                            WaybillHistoryActivity.class));
                }

            }
        });
        // The time row is always hidden on this screen.
        timeTV.setVisibility(View.GONE);
        codeBTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        CodeInputActivity.class);
                // The id is sent as a String here, while the navigation icon puts it with its
                // original type, so each receiving screen must read the matching extra type.
                if (order != null) {

                    intent.putExtra("OrderId", String.valueOf(order.getOrderId()));
                    // Started for a result so that after a code is entered the list is fetched
                    // again and the button follows the new status.
                    startActivityForResult(intent, CODE_INPUT);
                }

            }
        });
        navigationIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NavigationActivity.class);
                if (order != null) {
                    intent.putExtra("OrderId", order.getOrderId());
                    startActivity(intent);
                }

            }
        });
        getOrders();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Requests the first page, index 0 with up to 15 orders, but only the first order is
     * displayed.
     */
    private void getOrders() {
        if (DataConstant.loginBean == null) {//没有登录
            hintTV.setText("你还没有登录");
            title.setRightVisibility(View.GONE);
            // When logged out, login opens at once for a result, and the right title link stays
            // hidden until there is a session.
            startActivityForResult(new Intent(activity, LoginByPasswordActivity.class), LOGIN);
        } else {
            title.setRightVisibility(View.VISIBLE);
            Map<String, String> map = new HashMap<>();
            map.put("CustomerId", DataConstant.loginBean.getSource().getUserId());
            map.put("PageIndex", "0");
            map.put("PageSize", "15");
            WCGHttpUtils.post(UrlConstant.CarOwnerCarriageOrderList, map, new OKHttpCallback<OrderListBean>() {

                @Override
                public void onRespond(OrderListBean result) {
                    // A code other than 4000 leaves the previous display untouched.
                    if (result.getCode() == 4000) {
                        if (result.getSource() != null
                                && result.getSource().size() > 0) {
                            nothingLL.setVisibility(View.GONE);
                            haveLL.setVisibility(View.VISIBLE);
                            // Only the first returned order is kept; if three orders come back,
                            // the second and third are ignored.
                            order = result.getSource().get(0);
                            setInfo(order);
                        } else {
                            // A null or empty list switches to the hint panel.
                            nothingLL.setVisibility(View.VISIBLE);
                            haveLL.setVisibility(View.GONE);
                            hintTV.setText("你还没有运单");
                        }

                    }
                }

                @Override
                public void onFailed(IOException ioException) {
                    // A network failure only shows a toast and keeps whatever was displayed.
                    ToastUtil.showShort(activity, R.string.network_failed);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result, from login or from code input, reloads the orders; a cancelled
        // result leaves the screen as it is.
        if (resultCode == activity.RESULT_OK) {// 成功
            getOrders();
        }
    }

    /**
     * Fills the detail card by joining each value to its label through StringUtil.appand, then
     * sets the button from the order status.
     */
    private void setInfo(OrderListBean.Order order) {
        numTV.setText(StringUtil.appand("运单编号：",
                order.getOrderNo()));
        startTV.setText(order.getOrigin());
        endTV.setText(order.getDestination());
        typeTV.setText(StringUtil.appand("货物名称：",
                order.getGoodsName()));
        whereTV.setText(StringUtil.appand("货场：",
                order.getHarbour()));
        shipNOTV.setText(StringUtil.appand("船名：",
                order.getFreighter()));
        forTV.setText(StringUtil.appand("供货单位：",
                order.getSupplier()));
        getTV.setText(StringUtil.appand("收货单位：",
                order.getConsignee()));
        // The code button is enabled only when the status equals 5, with its own text. Any other
        // status disables it and sets the load prompt text.
        if (order.getOrderStatus() != 5) {
            codeBTN.setEnabled(false);
            codeBTN.setText("请入厂装货");
        } else {
            codeBTN.setEnabled(true);
            codeBTN.setText("输入装货码");
        }
    }

}
