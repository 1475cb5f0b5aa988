/*
 * Shows goods offers in a RecyclerView with a footer, plus a notice header that shows up to two
 * notices and opens NoticeActivity when tapped. Each row is filled from a Goods entry at bind
 * time. The carry button and the location area report the tapped entry through listeners the
 * screen registers with setOnCarryListener and setOnSeeLocationListener. update replaces the list
 * and addMore appends to it, and both redraw all rows.
 */
package com.drabevo.wcg_drivernew.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevo.utils.StringUtil;
import com.drabevo.view.refreshrv.BaseRecyclerViewAdapter;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.GoodsListBean;
import com.drabevo.wcg_drivernew.bean.NoticeListBean;
import com.drabevo.wcg_drivernew.home.NoticeActivity;

import java.util.List;

public class GoodsAdapter extends BaseRecyclerViewAdapter<GoodsListBean.Goods> {

    /**
     * Notices for the header. They are set through setHeaderData or updateHeader, and are read
     * only when the header holder is created.
     */
    List<NoticeListBean.NoticeBean> noticeList;

    public GoodsAdapter(Context context, List<GoodsListBean.Goods> datas) {
        super(context, datas);
        setHasFooter(true);
        setHasHeader(false);
    }

    @Override
    public ViewHolder getCommonHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_list_item,parent,false);
        ViewHolder holder = new ViewHolder(v);
        // This empty listener is replaced in onBindCommonViewHolder for rows whose goods can be
        // carried. Other rows disable the button instead.
        holder.carryBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_list_header_notice,parent,false);
        final HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,NoticeActivity.class));
            }
        });

        // With two or more notices, the first two fill both slots. With exactly one, it fills the
        // first slot and the second slot is hidden. A null or empty list leaves the texts as
        // inflated.
        if(noticeList!=null){
            if(noticeList.size()>1){
                headerViewHolder.tTV1.setText(noticeList.get(0).getTitle());
                headerViewHolder.cTV1.setText(noticeList.get(0).getDescription());
                headerViewHolder.tTV2.setText(noticeList.get(1).getTitle());
                headerViewHolder.cTV2.setText(noticeList.get(1).getDescription());
            }else if(noticeList.size()==1){
                headerViewHolder.tTV1.setText(noticeList.get(0).getTitle());
                headerViewHolder.cTV1.setText(noticeList.get(0).getDescription());
                headerViewHolder.tTV2.setVisibility(View.GONE);
                headerViewHolder.cTV2.setVisibility(View.GONE);
            }
        }
        return headerViewHolder;

    }

    @Override
    public void onBindCommonViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Header holders are skipped here, so the header's notice text is set only in
        // getHeaderViewHolder. totalTV shows the freighter followed by the fixed "(查看位置)" suffix,
        // while belongTV shows the freighter alone.
        if(!(holder instanceof HeaderViewHolder) && holder instanceof ViewHolder){
            ((ViewHolder) holder).startTV.setText(datas.get(position).getStartAddress());
            ((ViewHolder) holder).endTV.setText(datas.get(position).getEndAddress());
            ((ViewHolder) holder).goodsTV.setText(datas.get(position).getGoodsName());
            ((ViewHolder) holder).totalTV.setText(StringUtil.appand(datas.get(position).getFreighter(),"(查看位置)"));
            ((ViewHolder) holder).remindTV.setText(datas.get(position).getSurplusTotal());
            ((ViewHolder) holder).belongTV.setText(datas.get(position).getFreighter());
            // A null or empty harbour hides the count view, so a reused row shows no old harbour.
            if (datas.get(position).getHarbour()!=null && !(datas.get(position).getHarbour().equals(""))){
                ((ViewHolder) holder).harbourTV.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).harbourTV.setText(datas.get(position).getHarbour());
            }else{
                ((ViewHolder) holder).harbourTV.setVisibility(View.GONE);
            }
            // Logs the carriage flag of every bound row at error level.
            Log.e("IsCarrriage", datas.get(position).getIsCarriage() + "我要承运");

            // The button is enabled, with a fresh listener, only for goods that can be carried. A
            // recycled row that was enabled before is disabled here, and a disabled button does
            // not fire its old listener.
            if(datas.get(position).getIsCarriage()){
                ((ViewHolder) holder).carryBTN.setEnabled(true);
                ((ViewHolder) holder).carryBTN.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onCarryListener!=null){
                            // position is captured at bind time, so a tap reports whatever entry
                            // sits at that index in the current datas list. The listener is
                            // optional, and taps are ignored while it is null.
                            onCarryListener.onCarry(datas.get(position));
                        }
                    }
                });

            }else{
                ((ViewHolder) holder).carryBTN.setEnabled(false);
            }
            ((ViewHolder) holder).locLL.setOnClickListener(new View.OnClickListener() {
                // Tapping the location area reports the goods at position whether or not they can
                // be carried. Taps are ignored while no listener is set.
                @Override
                public void onClick(View v) {
                    if(onSeeLocationListener!=null){
                        onSeeLocationListener.onSeeLocation(datas.get(position));
                    }
                }
            });
        }


    }

    /**
     * Stores the notices and asks for adapter position 0 to be rebound.
     */
    public void setHeaderData(List<NoticeListBean.NoticeBean> noticeList){
        this.noticeList = noticeList;
        notifyItemChanged(0);
    }

    /**
     * Has the same effect as setHeaderData.
     */
    public void updateHeader(List<NoticeListBean.NoticeBean> noticeList){
        this.noticeList = noticeList;
        notifyItemChanged(0);
    }

    /**
     * Callback for the carry button, given the Goods of the tapped row. It can fire only while
     * that row's button is enabled.
     */
    public interface OnCarryListener{
        void onCarry(GoodsListBean.Goods goods);
    }

    OnCarryListener onCarryListener;
    public void setOnCarryListener(OnCarryListener onCarryListener){
        this.onCarryListener = onCarryListener;
    }

    public interface OnSeeLocationListener{
        void onSeeLocation(GoodsListBean.Goods goods);
    }

    OnSeeLocationListener onSeeLocationListener;
    public void setOnSeeLocationListener(OnSeeLocationListener onSeeLocationListener){
        this.onSeeLocationListener = onSeeLocationListener;
    }



    @Override
    public void update(List<GoodsListBean.Goods> datas){
        this.datas = datas;
        notifyDataSetChanged();
    };
    public void addMore(List<GoodsListBean.Goods> datas){
        // Appends in place to the current list, which is the one given to the constructor or to
        // the last update call.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }



    /**
     * Holds the row views. harbourTV is shown only for a non-empty harbour.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * harbourTV is bound to the tv_cnt view. locLL is the goods_item_ll_total container, and
         * tapping it triggers the see-location callback.
         */
        TextView belongTV,startTV,endTV,remindTV,goodsTV,totalTV,harbourTV;
        Button carryBTN;
        LinearLayout locLL;
        public ViewHolder(View v) {
            super(v);
            belongTV = (TextView)v.findViewById(R.id.goods_item_tv_belong);
            startTV = (TextView)v.findViewById(R.id.goods_item_tv_start);
            endTV = (TextView)v.findViewById(R.id.goods_item_tv_end);
            remindTV = (TextView)v.findViewById(R.id.goods_item_tv_remind);
            goodsTV = (TextView)v.findViewById(R.id.goods_item_tv_goods);
            totalTV = (TextView)v.findViewById(R.id.goods_item_tv_total);
            carryBTN = (Button)v.findViewById(R.id.goods_item_btn_carry);
            locLL = (LinearLayout)v.findViewById(R.id.goods_item_ll_total);
            harbourTV = (TextView)v.findViewById(R.id.tv_cnt);
        }
    }

    /**
     * Holds the two title slots and the two content slots of the header layout.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder{

        TextView tTV1,tTV2,cTV1,cTV2;

        public HeaderViewHolder(View v) {
            super(v);

            tTV1 = (TextView)v.findViewById(R.id.goods_header_tv_title1);
            tTV2 = (TextView)v.findViewById(R.id.goods_header_tv_title2);
            cTV1 = (TextView)v.findViewById(R.id.goods_header_tv_content1);
            cTV2 = (TextView)v.findViewById(R.id.goods_header_tv_content2);
        }
    }
}
