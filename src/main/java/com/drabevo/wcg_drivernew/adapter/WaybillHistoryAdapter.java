/*
 * Shows past waybills in a RecyclerView. Each row shows origin and destination as they are,
 * prefixes the other text fields with a fixed label, and shows a delivery-to-completion date
 * range. The header holder reuses the row layout, and every row hides its navigation icon. update
 * swaps in a new list, while addUpdate appends to the current one.
 */
package com.drabevo.wcg_drivernew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevo.utils.StringUtil;
import com.drabevo.view.refreshrv.BaseRecyclerViewAdapter;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.OrderListBean;

import java.util.List;

public class WaybillHistoryAdapter extends BaseRecyclerViewAdapter<OrderListBean.Order> {



    public WaybillHistoryAdapter(Context context, List<OrderListBean.Order> datas) {
        super(context, datas);
    }

    @Override
    public ViewHolder getCommonHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.waybill_list_item,parent,false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public ViewHolder getHeaderViewHolder(ViewGroup parent, int viewType) {
        // Header and row holders share the waybill_list_item layout.
        return getCommonHolder(parent,viewType);
    }

    @Override
    public void onBindCommonViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof  ViewHolder){
            // The order is read once, and every field comes from it. For the time range, only the
            // text before the first space of each date is kept: a value "A B" shows as "A", and a
            // date without a space is kept whole. The two parts are passed to StringUtil.appand
            // with a dash between them.
            OrderListBean.Order order = datas.get(position);
            ((ViewHolder) holder).numTV.setText(StringUtil.appand("运单编号：",order.getOrderNo()));
            ((ViewHolder) holder).startTV.setText(order.getOrigin());
            ((ViewHolder) holder).endTV.setText(order.getDestination());
            ((ViewHolder) holder).typeTV.setText(StringUtil.appand("货物名称：",order.getGoodsName()));
            ((ViewHolder) holder).whereTV.setText(StringUtil.appand("货场：",order.getHarbour()));
            ((ViewHolder) holder).shipNOTV.setText(StringUtil.appand("船名：",order.getFreighter()));
            ((ViewHolder) holder).forTV.setText(StringUtil.appand("供货单位：",order.getSupplier()));
            ((ViewHolder) holder).getTV.setText(StringUtil.appand("收货单位：",order.getConsignee()));
            ((ViewHolder) holder).timeTV.setText(StringUtil.appand(order.getDeliveryDate().split(" ")[0],"—",order.getCompleteDate().split(" ")[0]));
        }

    }

    @Override
    public void addUpdate(List<OrderListBean.Order> list) {
        // Appends in place to the current list, which is the one from the constructor or from the
        // last update.
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void update(List<OrderListBean.Order> list) {
        // Replaces the reference, so the caller's list becomes the one that later addUpdate calls
        // change.
        datas = list;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView numTV,startTV,endTV,typeTV,whereTV,shipNOTV,forTV,getTV,timeTV;
        ImageView navigationIV;
        public ViewHolder(View v) {
            super(v);
            numTV = (TextView) v.findViewById(R.id.waybill_item_tv_no);
            startTV = (TextView) v.findViewById(R.id.waybill_item_tv_start);
            endTV = (TextView) v.findViewById(R.id.waybill_item_tv_end);
            typeTV = (TextView) v.findViewById(R.id.waybill_item_tv_type);
            whereTV = (TextView) v.findViewById(R.id.waybill_item_tv_where);
            shipNOTV = (TextView) v.findViewById(R.id.waybill_item_tv_ship);
            forTV = (TextView) v.findViewById(R.id.waybill_item_tv_for);
            getTV = (TextView) v.findViewById(R.id.waybill_item_tv_get);
            navigationIV = (ImageView) v.findViewById(R.id.waybill_list_item_iv_navigation);
            // Hidden when the holder is created, and binding never shows it again, so no row of
            // this adapter displays the navigation icon.
            navigationIV.setVisibility(View.GONE);
            timeTV = (TextView) v.findViewById(R.id.waybill_item_tv_tiem);
        }
    }
}
