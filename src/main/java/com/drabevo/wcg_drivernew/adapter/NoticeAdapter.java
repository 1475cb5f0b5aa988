/*
 * Shows notices as title-and-description rows in a RecyclerView with a footer. update swaps in a
 * new list and addUpdate appends to the current one, and each redraws all rows.
 */
package com.drabevo.wcg_drivernew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabevo.view.refreshrv.BaseRecyclerViewAdapter;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.NoticeListBean;

import java.util.List;

public class NoticeAdapter extends BaseRecyclerViewAdapter<NoticeListBean.NoticeBean> {
    public NoticeAdapter(Context context, List<NoticeListBean.NoticeBean> datas) {
        super(context, datas);
        setHasFooter(true);
        setHasHeader(false);
    }

    @Override
    public ViewHolder getCommonHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_list_item,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public ViewHolder getHeaderViewHolder(ViewGroup parent, int viewType) {
        // The header holder is an ordinary notice row, inflated from the same layout.
        return  getCommonHolder(parent,viewType);
    }

    @Override
    public void onBindCommonViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ViewHolder instances are bound, so any other holder type the base adapter creates
        // is left as inflated.
        if(holder instanceof ViewHolder){
            ((ViewHolder) holder).titleTV.setText(datas.get(position).getTitle());
            ((ViewHolder) holder).contentTV.setText(datas.get(position).getDescription());

        }
    }


    @Override
    public void update(List<NoticeListBean.NoticeBean> datas){
        // From here on, addUpdate appends to the list passed in, so it changes the caller's own
        // list.
        this.datas = datas;
        notifyDataSetChanged();
    };
    @Override
    public void addUpdate(List<NoticeListBean.NoticeBean> datas){
        // Appends in place: the list object given to the constructor or to update grows.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView titleTV,contentTV;
        public ViewHolder(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.notice_item_tv_title);
            contentTV = (TextView) itemView.findViewById(R.id.notice_item_tv_content);
        }
    }
}
